/*
 * Holds a song's type, its cloud presets and its auto_tone entries. Only type has a getter that
 * replaces null.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.evretia.dto.CloudPreset

class VelvaNixSongDto {
    var type: String? = ""
        get() = field ?: ""

    var presets: List<CloudPreset>? = emptyList()

    @SerializedName("auto_tone")
    var velvaNixList: List<VelvaNixDataDto>? = emptyList()
}
