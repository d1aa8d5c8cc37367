/*
 * Holds one auto_tone entry, a time and a preset_id. Null reads back as 0 or an empty string.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.google.gson.annotations.SerializedName

class VelvaNixDataDto {
    var time: Float? = 0F
        get() = field ?: 0F

    @SerializedName("preset_id")
    var presetId: String? = ""
        get() = field ?: ""
}
