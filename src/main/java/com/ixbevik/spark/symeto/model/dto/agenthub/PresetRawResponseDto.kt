/*
 * Gson model holding a message plus the list of PresetDto entries read from the presets key.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

data class PresetRawResponseDto(
    @SerializedName("message")
    val message: String,
    @SerializedName("presets")
    val presets: List<PresetDto>
)
