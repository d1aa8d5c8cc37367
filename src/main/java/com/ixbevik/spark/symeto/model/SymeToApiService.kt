/*
 * Wraps the remote ApiClient in suspend functions, each returning an ApiResult. Calls that send a
 * payload build a small JSONObject, encode it as an application/json request body and hand it to
 * the client. The other calls forward an id or fixed values directly.
 */
package com.ixbevik.spark.symeto.model

import symeto.ApiClient
import com.ixbevik.spark.evretia.network.BaseNetworkService
import com.ixbevik.spark.symeto.model.dto.ActionTrackingResponseDto
import com.ixbevik.spark.symeto.model.dto.MoreLikeThisResponseDto
import com.ixbevik.spark.symeto.model.dto.RecentlyGeneratedPromptDto
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import result.ApiResult

/**
 * Each call goes through apiCall from BaseNetworkService, which returns the body or the failure.
 */
class SymeToApiService(private val symeToApi: ApiClient) : BaseNetworkService() {
    suspend fun sendMessage(message: String) = apiCall {
        // Produces a body such as {"message":"warm blues tone"}.
        val json = JSONObject().put("message", message).toString()
        val reqBody = json.toRequestBody("application/json".toMediaType())
        symeToApi.sendMessage(reqBody)
    }

    suspend fun getAIPresetById(id: String) = apiCall {
        symeToApi.getAIPresetById(id)
    }

    suspend fun getSingleRequest(id: String) = apiCall {
        symeToApi.getSingleRequest(id)
    }

    suspend fun getRecommendationPrompts() = apiCall { symeToApi.getRecommendationPrompts() }

    suspend fun trackAction(action: String, requestId: String, presetId: String?): ApiResult<ActionTrackingResponseDto> {
        return apiCall {
            // org.json removes a key whose value is null, so a null presetId leaves preset_id out
            // of the body instead of sending a null value.
            val json = JSONObject()
                .put("action", action)
                .put("request_id", requestId)
                .put("preset_id", presetId)
                .toString()
            val reqBody = json.toRequestBody("application/json".toMediaType())
            symeToApi.trackAction(reqBody)
        }
    }

    suspend fun moreLikeThis(userId: String, presetRef: String): ApiResult<MoreLikeThisResponseDto> {
        return apiCall {
            val json = JSONObject()
                .put("user_id", userId)
                .put("recommend_by", "preset")
                .put("preset_ref", presetRef)
                .toString()
            val reqBody = json.toRequestBody("application/json".toMediaType())
            symeToApi.moreLikeThis(reqBody)
        }
    }

    suspend fun getRecentlyGeneratedPrompts(): ApiResult<List<RecentlyGeneratedPromptDto>> {
        return apiCall {
            // The arguments 100, "created_time" and -1 are fixed here, and callers cannot change
            // them.
            symeToApi.getRequests(100, "created_time", -1)
        }
    }

    suspend fun readMessage(requestId: String) = apiCall {
        symeToApi.readMessage(requestId)
    }
}
