/*
 * Holds one jam track file entry; a missing preset index or filename reads back as 0 or an empty
 * string.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

import com.ixbevik.spark.architecture.model.data.song.JamTrackStructure

class JamTrackFileDto {
    var drumSoundPresetIndex: Int? = null
        get() = field ?: 0
    var structure = emptyList<JamTrackStructure>()
    var filename: String? = null
        get() = field ?: ""
}
