/*
 * Holds one deserialized page of cloud presets, with its count and next_token, read through Gson
 * serialized names.
 */
package com.ixbevik.spark.architecture.model.dto.preset

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.evretia.dto.CloudPreset

data class UserFollowPresetDto(
    @SerializedName("data") val data: List<CloudPreset>? = emptyList(),
    @SerializedName("count") val count: Int? = 0,
    @SerializedName("next_token") val nextToken: String? = null
)
