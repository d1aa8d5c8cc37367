package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

/**
 * System segment of the request payload.
 */
data class SystemSegmentDto(
    @SerializedName("app_name")
    val appName: String,
    @SerializedName("request_specific_agent")
    val requestSpecificAgent: String? = null,
    @SerializedName("system_language")
    val systemLanguage: String? = null,
    @SerializedName("connected_pg_devices")
    val connectedPgDevices: List<String>? = null,
    @SerializedName("session_id")
    val sessionId: String? = null,
    @SerializedName("client_version")
    val clientVersion: String? = null
)
