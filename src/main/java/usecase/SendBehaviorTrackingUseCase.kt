package usecase

import com.ixbevik.spark.symeto.model.repository.AgentHubRepository
import result.ApiResult

/** Tells the assistant's behaviour-tracking agent what the user did with a preset, as SendMessageUseCase sends a message. */
class SendBehaviorTrackingUseCase(private val agentHubRepository: AgentHubRepository) {
    suspend fun execute(prompt: String, sessionId: String?, uid: String?): ApiResult<Pair<String, String?>> =
        agentHubRepository.sendBehaviorTracking(chatInput = prompt, userId = sessionId.orEmpty(), sessionId = uid.orEmpty())
}
