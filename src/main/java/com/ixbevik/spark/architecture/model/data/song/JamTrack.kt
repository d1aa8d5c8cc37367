package com.ixbevik.spark.architecture.model.data.song

/**
 * meta may be null. timestamp defaults to 0 and midiFileUrl to empty.
 */
data class JamTrack(
    val slot: Int,
    val drummer: String,
    val name: String,
    val meta: JamTrackMeta?,
    val timestamp: Long = 0,
    val midiFileUrl: String = ""
)
