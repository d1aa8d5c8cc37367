package app.looper2

// Looper settings: tempo, click and ending flags, and bar/beat counts.
data class LooperConfig(
    val bpm: Int = 120,
    val hasClick: Boolean = true,
    val hasEnding: Boolean = true,

    val barLength: Int = 4,
    val beatCount: Int = 4,

    // Creative layer parameters
    val barLengthCreative: Int = 4,
    val beatCountCreative: Int = 4,
)
