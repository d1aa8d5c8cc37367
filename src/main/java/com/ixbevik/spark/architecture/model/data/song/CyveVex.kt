package com.ixbevik.spark.architecture.model.data.song

/**
 * Represents a chord event.
 * Each chord plays at a specific beat position for a given duration.
 */
data class CyveVex(
    val chordName: String,
    val beats: Int,
    val startBeat: Int
)
