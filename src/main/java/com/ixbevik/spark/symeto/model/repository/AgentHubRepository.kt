package com.ixbevik.spark.symeto.model.repository

import android.content.Context
import result.ApiResult
import com.google.gson.Gson
import com.ixbevik.spark.LocaleHelper
import com.ixbevik.spark.SparkApplication
import com.ixbevik.spark.symeto.model.api.AgentHubApiService
import com.ixbevik.spark.symeto.model.dto.agenthub.AgentHubRequestDto
import com.ixbevik.spark.symeto.model.dto.agenthub.OptionsResponseDto
import com.ixbevik.spark.symeto.model.dto.agenthub.PresetRawResponseDto
import com.ixbevik.spark.symeto.model.dto.agenthub.SystemSegmentDto
import com.ixbevik.spark.symeto.model.dto.agenthub.TextResponseDto
import com.ixbevik.spark.symeto.model.dto.agenthub.UserSegmentDto
import agent.AgentResult

/**
 * Repository for AgentHub API operations.
 * Handles response parsing and maps results to [AgentResult].
 */
class AgentHubRepository(
    private val apiService: AgentHubApiService,
    private val gson: Gson
) {
    /**
     * The two values match but feed different fields: the device model goes to getResponse, the
     * app name into the system segment.
     */
    companion object {
        private const val PG_DEVICE_MODEL = "SPARK"
        private const val SEGMENT_APP_NAME = "SPARK"
    }

    /**
     * Read on each access rather than stored, so the repository holds no Context of its own.
     */
    private val appContext: Context
        get() = SparkApplication.context

    /**
     * Retrieves the agent response and parses it according to its response type.
     *
     * @param sessionId Session ID
     * @param chatInput The message text
     * @return ApiResult with the parsed AgentResult
     */
    suspend fun getResponse(sessionId: String, chatInput: String): ApiResult<AgentResult> {
        // Make the API call
        val result = apiService.getResponse(PG_DEVICE_MODEL, sessionId, chatInput)

        // Parse the response JSON based on the response type
        return when (result) {
            is ApiResult.Success -> {
                // Only the known response types are parsed; any other value becomes a Failure
                // instead of throwing, and "none" carries no payload to parse.
                when (result.value.responseType) {
                    "text" -> try {
                        // Gson fills fields without Kotlin's null checks, and returns null for
                        // empty JSON, so a missing payload fails here with an exception that the
                        // catch turns into a Failure.
                        val textResponse = gson.fromJson(result.value.responseJson, TextResponseDto::class.java)

                        ApiResult.Success(AgentResult.Text(textResponse.message))
                    } catch (e: Exception) {
                        // Only the parser's message is kept; the original exception is not
                        // attached as the cause.
                        ApiResult.Failure(Exception("Failed to parse text response: ${e.message}"))
                    }
                    "preset_raw" -> try {
                        val presetRawResponse =
                            gson.fromJson(result.value.responseJson, PresetRawResponseDto::class.java)

                        ApiResult.Success(AgentResult.PresetRaw(presetRawResponse.message, presetRawResponse.presets))
                    } catch (e: Exception) {
                        ApiResult.Failure(Exception("Failed to parse preset_raw response: ${e.message}"))
                    }
                    "options" -> try {
                        val optionsResponse = gson.fromJson(result.value.responseJson, OptionsResponseDto::class.java)

                        ApiResult.Success(
                            AgentResult.Options(optionsResponse.message, optionsResponse.options)
                        )
                    } catch (e: Exception) {
                        ApiResult.Failure(Exception("Failed to parse options response: ${e.message}"))
                    }
                    "none" -> ApiResult.Success(AgentResult.None)
                    "pending" -> ApiResult.Success(AgentResult.Pending)
                    else -> ApiResult.Failure(Exception("Unsupported response type: ${result.value.responseType}"))
                }
            }

            is ApiResult.Failure -> ApiResult.Failure(result.exception)
        }
    }

    /**
     * Sends a message to the behavior tracking agent.
     *
     * @return ApiResult with the result ID and session ID
     */
    suspend fun sendBehaviorTracking(
        chatInput: String,
        userId: String,
        sessionId: String
    ): ApiResult<Pair<String, String?>> {
        // The tag names a specific agent in the system segment; sendMessage passes null and leaves
        // that field empty.
        val request = buildRequest(
            agentTag = "@behavior.tracking",
            userId = userId,
            sessionId = sessionId,
            chatInput = chatInput
        )
        return when (val result = apiService.sendRequest(request)) {
            is ApiResult.Success -> {
                val payload = result.value.responseJson
                // An empty result ID counts as failure even when the call succeeded; the session
                // ID is passed through and may be null.
                if (payload.resultId.isNotEmpty()) {
                    ApiResult.Success(payload.resultId to payload.sessionId)
                } else {
                    ApiResult.Failure(Exception("No result ID in response"))
                }
            }

            is ApiResult.Failure -> ApiResult.Failure(result.exception)
        }
    }


    /**
     * Sends a normal chat message and returns the result ID.
     *
     * @param chatInput The message text
     * @param userId App user identifier
     * @param sessionId Session ID
     * @return ApiResult with the result ID and session ID
     */
    suspend fun sendMessage(
        chatInput: String,
        userId: String,
        sessionId: String
    ): ApiResult<Pair<String, String?>> {
        val request = buildRequest(
            agentTag = null,
            userId = userId,
            sessionId = sessionId,
            chatInput = chatInput
        )
        return when (val result = apiService.sendRequest(request)) {
            is ApiResult.Success -> {
                val payload = result.value.responseJson
                if (payload.resultId.isNotEmpty()) {
                    ApiResult.Success(payload.resultId to payload.sessionId)
                } else {
                    ApiResult.Failure(Exception("No result ID in response"))
                }
            }

            is ApiResult.Failure -> ApiResult.Failure(result.exception)
        }
    }

    private fun buildRequest(
        agentTag: String?,
        userId: String?,
        sessionId: String,
        chatInput: String
    ): AgentHubRequestDto {
        // The language tag is read on every request, so a locale change applies to the next
        // message. Device list, file IDs and context stay null.
        return AgentHubRequestDto(
            system = SystemSegmentDto(
                appName = SEGMENT_APP_NAME,
                requestSpecificAgent = agentTag,
                systemLanguage = LocaleHelper.getLanguageTag(appContext),
                sessionId = sessionId,
                clientVersion = "4.6.1.8297"
            ),
            user = UserSegmentDto(
                chatInput = chatInput,
                userId = userId,
            )
        )
    }
}
