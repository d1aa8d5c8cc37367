/*
 * Same JSON keys as AgentHubResponseDto, but response_json stays an untyped JsonElement, so its
 * content is not bound to one shape and can be decoded later.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class AgentResponseDto(
    @SerializedName("agent_ids")
    val agent: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("response_type")
    val responseType: String,
    @SerializedName("response_json")
    val responseJson: JsonElement
)
