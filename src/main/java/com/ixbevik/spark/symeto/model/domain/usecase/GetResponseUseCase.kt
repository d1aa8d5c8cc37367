package com.ixbevik.spark.symeto.model.domain.usecase

import com.ixbevik.spark.symeto.model.repository.AgentHubRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import agent.AgentResult as PollStatus
import result.ApiResult

/**
 * Polls the backend for an agent hub response, with a fixed delay and a timeout.
 *
 * Emits the first result that is not pending, or a failure when polling times out.
 * Polls for up to 90 seconds by default.
 */
class GetResponseUseCase(private val agentHubRepository: AgentHubRepository) {

    /**
     * Polls for a response.
     * Stops polling when the response is no longer pending or after maxDurationSeconds is exceeded.
     *
     * @param requestId The request ID to poll for
     * @param resultId The result ID to poll for
     * @param maxDurationSeconds Maximum time to poll in seconds (default 90s)
     */
    operator fun invoke(
        requestId: String?,
        resultId: String,
        maxDurationSeconds: Int = 90,
    ): Flow<ApiResult<PollStatus>> = flow {
        // Elapsed time counts only these delays, not request time. With the default 90 seconds, up
        // to 45 requests are made before the timeout failure.
        val dureationInMilliseconds: Int = 2_000 // Poll every 2 seconds
        var shouldContinuePolling = true
        var durationInSeconds = 0

        // A maxDurationSeconds of zero or less skips the loop and emits the timeout failure
        // without making any request.
        while (shouldContinuePolling && durationInSeconds < maxDurationSeconds) {
            val result = agentHubRepository.getResponse(requestId.orEmpty(), resultId)
            // A failure, or a success that is not pending, ends polling; failures are emitted as
            // they are, not retried.
            if (result is ApiResult.Success && result.value is PollStatus.Pending) {
                delay(dureationInMilliseconds.toLong())
                durationInSeconds += (dureationInMilliseconds / 1_000)
            } else {
                emit(result)
                shouldContinuePolling = false
            }
        }

        // True here only when no result was emitted from the loop.
        if (shouldContinuePolling) {
            // Timeout reached
            emit(
                ApiResult.Failure(
                    Exception("Polling timed out after $maxDurationSeconds seconds")
                )
            )
        }
    }

}
