/*
 * A Retrofit interface for the assistant's endpoints. Both calls take their path as an argument
 * instead of a fixed route, and both return the raw retrofit2 Response.
 */
package app.agenthub

import com.ixbevik.spark.symeto.model.dto.agenthub.AgentHubRequestDto
import com.ixbevik.spark.symeto.model.dto.agenthub.AgentHubResponseDto
import com.ixbevik.spark.symeto.model.dto.agenthub.AgentResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The AI tone assistant's endpoints: a chat request, then polls for its response. */
interface AgentHubApi {
    /**
     * With encoded = true the path is inserted unescaped, so slashes in it stay as path
     * separators.
     */
    @POST("{path}")
    suspend fun sendRequest(
        @Path(value = "path", encoded = true) path: String,
        @Body request: AgentHubRequestDto
    ): Response<AgentHubResponseDto>

    /**
     * Fetches by request_id and result_id for the given user_id, and all three query values are
     * required.
     */
    @GET("{path}")
    suspend fun getResponse(
        @Path(value = "path", encoded = true) path: String,
        @Query("request_id") requestId: String,
        @Query("result_id") resultId: String,
        @Query("user_id") userId: String
    ): Response<AgentResponseDto>
}
