/*
 * Converts a tempo in BPM and a note value into a duration in milliseconds.
 */
package com.ixbevik.spark.utilities

fun calculateNoteDurationMs(bpm: Int, note: MusicalNote, withDotted: Boolean): Double {
    // At 120 bpm one beat is 500 ms, scaled by timeRatio. Dotted divides the result by 3.
    return (60000f / bpm) * note.timeRatio / if (withDotted) 3.0 else 1.0
}
