/*
 * Typed content of response_json. Every field, including estimated_processing_time and
 * retry_after, is declared as String, so any numeric or time meaning must be parsed by the caller.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

data class ResponseJsonDto(
    @SerializedName("estimated_processing_time")
    val estimatedProcessingTime: String,
    
    @SerializedName("message")
    val message: String,
    
    @SerializedName("result_id")
    val resultId: String,
    
    @SerializedName("session_id")
    val sessionId: String,
    
    @SerializedName("retry_after")
    val retryAfter: String
)
