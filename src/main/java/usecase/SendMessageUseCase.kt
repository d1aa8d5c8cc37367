package usecase

import com.ixbevik.spark.symeto.model.repository.AgentHubRepository
import result.ApiResult

/**
 * Sends a chat message for the user (sessionId is the user's id) in the conversation uid, or in a new
 * one when uid is null. Answers the id to poll for the reply and the conversation's id.
 */
class SendMessageUseCase(private val agentHubRepository: AgentHubRepository) {
    suspend fun execute(prompt: String, sessionId: String?, uid: String?): ApiResult<Pair<String, String?>> =
        agentHubRepository.sendMessage(chatInput = prompt, userId = sessionId.orEmpty(), sessionId = uid.orEmpty())
}
