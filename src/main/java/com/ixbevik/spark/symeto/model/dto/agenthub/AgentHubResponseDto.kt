/*
 * Gson model of a reply carrying agent_ids, status and response_type as strings, with
 * response_json decoded into the fixed ResponseJsonDto shape.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

data class AgentHubResponseDto(
    @SerializedName("agent_ids")
    val agentIds: String,
    
    @SerializedName("status")
    val status: String,
    
    @SerializedName("response_type")
    val responseType: String,
    
    @SerializedName("response_json")
    val responseJson: ResponseJsonDto
)
