/*
 * Gson model holding a message plus the list of OptionDto entries read from the options key.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

data class OptionsResponseDto(
    @SerializedName("message")
    val message: String,
    @SerializedName("options")
    val options: List<OptionDto>
)
