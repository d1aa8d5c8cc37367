/*
 * Milliseconds per beat at bpm, multiplied by the note's timeRatio.
 */
package com.ixbevik.spark.utilities

fun calculateNoteDuration(bpm: Int, note: MusicalNote, dotted: Boolean): Double {
    return (60000 / bpm.toFloat()) * note.timeRatio / if (dotted) 3.0 else 1.0
}
