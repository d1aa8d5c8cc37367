/*
 * Immutable value holder for a drum pattern's file names, labels, feel, genre, tempo string and
 * bar count.
 */
package com.ixbevik.spark.architecture.model.data.song

data class DrumPatternInfo(
    val fileName: String,
    val introName: String,
    val endingName: String,
    val displayName: String,
    val feel: String,
    val genre: String,
    val bpm: String,
    val bars: Int
)
