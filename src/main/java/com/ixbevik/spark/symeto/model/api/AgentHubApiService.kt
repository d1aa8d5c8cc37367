/*
 * Sends agent hub chat requests and fetches their responses through AgentHubApi, running each call
 * inside apiCall from BaseNetworkService. Each call resolves its endpoint path when it runs. If
 * AppConfig reports a host override, the webhook paths are used instead of the v2/agent_hub paths,
 * so a change in the override applies to the next call.
 */
package com.ixbevik.spark.symeto.model.api

import app.agenthub.AgentHubApi
import com.ixbevik.spark.symeto.model.dto.agenthub.AgentHubRequestDto
import com.ixbevik.spark.evretia.network.BaseNetworkService
import com.ixbevik.spark.utilities.AppConfig

/**
 * Agent Hub API service.
 * Runs AgentHubApi calls through apiCall().
 */
class AgentHubApiService(private val agentHubApi: AgentHubApi) : BaseNetworkService() {

    companion object {
        private const val CHAT_PATH = "v2/agent_hub/chat"
        private const val CHAT_PATH_NON_PRODUCTION = "webhook/<CHAT_WEBHOOK_ID>"
        private const val RESPONSE_PATH = "v2/agent_hub/response"
        private const val RESPONSE_PATH_NON_PRODUCTION = "webhook/<RESPONSE_WEBHOOK_ID>"
    }

    private fun resolveChatPath(): String {
        // The chat and response paths switch together on the same check, so both always go to the
        // same kind of endpoint.
        return if (AppConfig.hasHostOverride()) {
            CHAT_PATH_NON_PRODUCTION
        } else {
            CHAT_PATH
        }
    }

    private fun resolveResponsePath(): String {
        return if (AppConfig.hasHostOverride()) {
            RESPONSE_PATH_NON_PRODUCTION
        } else {
            RESPONSE_PATH
        }
    }

    suspend fun sendRequest(request: AgentHubRequestDto) = apiCall {
        agentHubApi.sendRequest(resolveChatPath(), request)
    }

    /**
     * userId is passed along with both ids to the response endpoint.
     */
    suspend fun getResponse(requestId: String, resultId: String, userId: String) = apiCall {
        agentHubApi.getResponse(resolveResponsePath(), requestId, resultId, userId)
    }
}
