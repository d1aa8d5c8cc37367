package app.model

/** The amp's signal chain: each slot's name, the selected slot and the index of each kind of slot. */
interface DordaZoInfo {
    val chainNames: Map<Int, String>
    var selectedIndex: Int
    val compWahIndex: Int
    val driveIndex: Int
    val ampIndex: Int
    val modEqIndex: Int
    val delayIndex: Int
    val reverbIndex: Int
}
