/*
 * Holds one jam track as parsed from JSON; every getter except meta's turns a missing value into a
 * default, such as -1 for slot.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

import com.google.gson.annotations.SerializedName

class JamTrackDto {
    var slot: Int? = null
        get() = field ?: -1
    var drummer: String? = null
        get() = field ?: ""
    var name: String? = null
        get() = field ?: ""
    var meta: JamTrackMetaDto? = null
    var timestamp: Long? = null
        get() = field ?: 0
    @SerializedName("midi-files-url")
    var midiFilesUrl: String? = null
        get() = field ?: ""
}
