package com.ixbevik.spark.utilities

enum class MusicalNote(val timeRatio: Double) {
    Whole(4.0),
    Half(2.0),
    Quarter(1.0),
    Eighth(0.5),
    Sixteenth(0.25),
    ThirtySecond(0.125);

    /** The note's display value: how many of these notes fit into a whole note. */
    val value: String
        get() = (4 / timeRatio).toInt().toString()

    /**
     * Moves in declaration order toward shorter notes. It returns null past ThirtySecond.
     */
    fun next(): MusicalNote? {
        val index = values().indexOf(this)
        return if (index + 1 < values().size) values()[index + 1] else null
    }

    fun previous(): MusicalNote? {
        val index = values().indexOf(this)
        return if (index - 1 >= 0) values()[index - 1] else null
    }

    companion object
}
