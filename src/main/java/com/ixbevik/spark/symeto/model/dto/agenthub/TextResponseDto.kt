package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

/**
 * Text response content.
 */
data class TextResponseDto(
    @SerializedName("message")
    val message: String,
    @SerializedName("emphasis")
    val emphasis: String? = null
)
