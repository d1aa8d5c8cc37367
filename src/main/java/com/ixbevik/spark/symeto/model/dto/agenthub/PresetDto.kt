/*
 * Pairs a preset's description with its payload, which is decoded from the "json" key into
 * PresetData.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.evretia.dto.PresetData

data class PresetDto(
    @SerializedName("description")
    val description: String,
    @SerializedName("json")
    val json: PresetData
)
