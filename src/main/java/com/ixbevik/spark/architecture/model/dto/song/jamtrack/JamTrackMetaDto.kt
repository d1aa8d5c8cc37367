/*
 * Track metadata; a missing time, bpm or uuid reads back as 0, 0 or an empty string.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

class JamTrackMetaDto {
    var files = emptyList<JamTrackFileDto>()
    var time: Float? = 0.0f
        get() = field ?: 0.0f
    var bpm: Int? = null
        get() = field ?: 0
    var uuid: String? = null
        get() = field ?: ""
}
