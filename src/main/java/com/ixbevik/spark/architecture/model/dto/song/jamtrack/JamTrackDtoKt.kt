/*
 * Converts a JamTrackDto to a JamTrack; the !! calls never throw, since the DTO getters replace
 * null with defaults.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

import com.ixbevik.spark.architecture.model.data.song.JamTrack

fun JamTrackDto.toTrack() = JamTrack(
    slot = this.slot!!,
    drummer = this.drummer!!,
    name = this.name!!,
    meta = this.meta?.toMeta(),
    timestamp = this.timestamp!!,
    midiFileUrl = this.midiFilesUrl!!
)
