/*
 * Retrofit service for the AI tone assistant's backend. Each suspend call returns the raw
 * Response, so an HTTP error status comes back as an unsuccessful Response rather than an
 * exception, and callers must check it before reading the body. Paths are relative to the Retrofit
 * instance's base URL, and calls marked Authenticated get their auth headers from
 * AuthenticatedInterceptor.
 */
package symeto

import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.symeto.model.dto.ActionTrackingResponseDto
import com.ixbevik.spark.symeto.model.dto.MoreLikeThisResponseDto
import com.ixbevik.spark.symeto.model.dto.RecentlyGeneratedPromptDto
import com.ixbevik.spark.symeto.model.dto.RecommendationPromptsDto
import com.ixbevik.spark.symeto.model.dto.ResultOfSingleRequestDto
import com.ixbevik.spark.symeto.model.dto.SendMessageReturnDto
import com.ixbevik.spark.symeto.model.dto.SymeToMessageByIdDto
import network.Authenticated
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The AI tone assistant's endpoints: a prompt becomes a message, the message a request, and a
 * finished request lists the ids of the presets it found.
 */
interface ApiClient {
    /**
     * The body is sent as the caller built it, with the RequestBody's own media type.
     */
    @POST("ai/message")
    @Authenticated
    suspend fun sendMessage(@Body body: RequestBody): Response<SendMessageReturnDto>

    @GET("ai/message/{id}")
    @Authenticated
    suspend fun readMessage(@Path("id") messageId: String): Response<SymeToMessageByIdDto>

    @GET("ai/request/{id}")
    @Authenticated
    suspend fun getSingleRequest(@Path("id") requestId: String): Response<ResultOfSingleRequestDto>

    /**
     * Each argument becomes a query parameter, and direction goes out as a number.
     */
    @GET("ai/request")
    @Authenticated
    suspend fun getRequests(
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: Int
    ): Response<List<RecentlyGeneratedPromptDto>>

    /**
     * This call and getRecommendationPrompts carry no Authenticated, so AuthenticatedInterceptor
     * sends them without auth headers.
     */
    @GET("ai/preset/{id}")
    suspend fun getAIPresetById(@Path("id") presetId: String): Response<CloudPreset>

    @GET("ai/recommendation_prompts")
    suspend fun getRecommendationPrompts(): Response<RecommendationPromptsDto>

    @POST("ai/action")
    @Authenticated
    suspend fun trackAction(@Body body: RequestBody): Response<ActionTrackingResponseDto>

    @POST("ai/more_like_this")
    @Authenticated
    suspend fun moreLikeThis(@Body body: RequestBody): Response<MoreLikeThisResponseDto>
}
