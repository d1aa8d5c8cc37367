/*
 * Gson request body that pairs a system segment and a user segment under the JSON keys "system"
 * and "user".
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

data class AgentHubRequestDto(
    @SerializedName("system")
    val system: SystemSegmentDto,
    @SerializedName("user")
    val user: UserSegmentDto
)
