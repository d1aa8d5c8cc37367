/*
 * SymeToModel adapts each call on symeToApiService into a cold Flow that runs the request when
 * collected, so each collection sends a new request. ApiResult failures reach the caller in one of
 * three ways: as an emitted DTO with its error field set, as an exception thrown into the
 * collector, or, for trackAction, only as a log entry. symeToApiService must be assigned before
 * any flow is collected or trackAction is called.
 */
package com.ixbevik.spark.symeto.model

import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.symeto.model.dto.MoreLikeThisResponseDto
import com.ixbevik.spark.symeto.model.dto.RecentlyGeneratedPromptDto
import com.ixbevik.spark.symeto.model.dto.RecommendationPromptsDto
import com.ixbevik.spark.symeto.model.dto.ResultOfSingleRequestDto
import com.ixbevik.spark.symeto.model.dto.SendMessageReturnDto
import com.ixbevik.spark.symeto.model.dto.SymeToMessageByIdDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import logging.Logger
import result.ApiResult

class SymeToModel {
    /**
     * This is read inside each flow block, so it only has to be set by the time a flow is
     * collected, not when the flow is created.
     */
    lateinit var symeToApiService: SymeToApiService

    fun sendMessage(message: String): Flow<SendMessageReturnDto> = flow {
        when (val flow = symeToApiService.sendMessage(message)) {
            is ApiResult.Success -> {
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                // A failure is still emitted as a normal value: a default-constructed DTO that
                // carries the exception, so collectors must check error rather than rely on catch.
                emit(SendMessageReturnDto().apply { error = flow.exception })
            }
        }
    }

    fun readMessage(messageId: String): Flow<SymeToMessageByIdDto> = flow {
        when (val flow = symeToApiService.readMessage(messageId)) {
            is ApiResult.Success -> {
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                emit(SymeToMessageByIdDto().apply { error = flow.exception })
            }
        }
    }

    fun getSingleRequest(requestId: String): Flow<ResultOfSingleRequestDto> = flow {
        when (val flow = symeToApiService.getSingleRequest(requestId)) {
            is ApiResult.Success -> {
                // A request that has not finished yet is reported as an error carrying its status.
                val status = flow.value.status
                // The match is exact and case-sensitive; for example, a status of "RUNNING" throws
                // an exception whose message is "RUNNING", which the collector can read to decide
                // whether to retry.
                if (status != "FINISHED") {
                    throw Exception(status)
                }
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                // Unlike sendMessage, this failure ends the flow with the exception and emits
                // nothing.
                throw flow.exception
            }
        }
    }

    fun getRecommendationPrompts(): Flow<RecommendationPromptsDto> = flow {
        when (val flow = symeToApiService.getRecommendationPrompts()) {
            is ApiResult.Success -> {
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                emit(RecommendationPromptsDto().apply { error = flow.exception })
            }
        }
    }

    fun getRecentlyGeneratedPrompts(): Flow<List<RecentlyGeneratedPromptDto>> = flow {
        when (val flow = symeToApiService.getRecentlyGeneratedPrompts()) {
            is ApiResult.Success -> {
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                // On failure the list has exactly one element, and that element carries the
                // exception, so an empty list only ever comes from a successful call.
                emit(listOf(RecentlyGeneratedPromptDto().apply { error = flow.exception }))
            }
        }
    }


    fun trackAction(action: String, requestId: String, detail: String?) {
        // Each call starts a coroutine in a new scope that is not tied to the caller, and the
        // method returns at once with no result.
        CoroutineScope(Dispatchers.Default).launch {
            when (val flow = symeToApiService.trackAction(action, requestId, detail)) {
                is ApiResult.Success -> {
                    Logger.instance.info(
                        "data: ${flow.value.data}, " +
                                "errors: ${flow.value.errors}, " +
                                "message: ${flow.value.message}"
                    )
                }

                is ApiResult.Failure -> {
                    // The failure is only logged and does not reach the caller.
                    Logger.instance.error(flow.exception)
                }
            }
        }
    }

    fun getAIPresetById(presetId: String): Flow<CloudPreset> = flow {
        when (val flow = symeToApiService.getAIPresetById(presetId)) {
            is ApiResult.Success -> {
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                // The exception propagates to the collector, which must catch it.
                throw flow.exception
            }
        }
    }

    fun moreLikeThis(userId: String, presetRef: String): Flow<MoreLikeThisResponseDto> = flow {
        when (val flow = symeToApiService.moreLikeThis(userId, presetRef)) {
            is ApiResult.Success -> {
                emit(flow.value)
            }

            is ApiResult.Failure -> {
                // This failure also ends the flow with the exception, as getAIPresetById does.
                throw flow.exception
            }
        }
    }

}
