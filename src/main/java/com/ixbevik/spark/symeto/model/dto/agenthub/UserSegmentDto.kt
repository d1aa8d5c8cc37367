package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

/**
 * User segment of the request payload.
 */
data class UserSegmentDto(
    @SerializedName("chat_input")
    val chatInput: String,
    @SerializedName("file_ids")
    val fileIds: List<String>? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("context")
    val context: String? = null
)
