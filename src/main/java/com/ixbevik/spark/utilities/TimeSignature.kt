/*
 * Pairs each time signature with a beat count and note value, and derives beats per bar and bar
 * length from a tempo.
 */
package com.ixbevik.spark.utilities

enum class TimeSignature(
    private val beatsPerBar: Int,
    val note: MusicalNote
) {
    BEATS_NOTE_4_4(4, MusicalNote.Quarter),
    BEATS_NOTE_12_8(12, MusicalNote.Eighth);

    fun beatsPerBar(triplet: Boolean): Int {
        // A triplet triples the beats, so 4/4 gives 12 and 12/8 gives 36.
        return beatsPerBar * if (triplet) 3 else 1
    }

    fun barDurationInMills(bpm: Int): Float {
        return (beatsPerBar * calculateNoteDuration(bpm, note, false)).toFloat()
    }

    fun barDurationInMills(bpm: Int, triplet: Boolean): Float {
        // When note.next() is null, the bar length is 0.
        return (beatsPerBar(triplet) * (note.next()?.let { calculateNoteDuration(bpm, it, triplet) } ?: 0.0)).toFloat()
    }
}
