/*
 * Declares the Retrofit endpoints for the follow graph: paged following and follower lists for the
 * signed-in user or for another user by id, user search by keyword, a paged preset search, and
 * follow and unfollow. Every method carries @Authenticated and is a suspend call returning a
 * Retrofit Response, so HTTP error statuses arrive as a non-successful Response rather than an
 * exception, and callers must check it.
 */
package app.api

import network.Authenticated
import com.ixbevik.spark.architecture.model.dto.preset.UserFollowPresetDto
import com.ixbevik.spark.architecture.model.dto.profile.UserFollowListDto
import com.ixbevik.spark.architecture.model.dto.profile.UserFollowResultDto
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Response

interface UserFollowService {
    /**
     * Each list call needs a nextToken page cursor; platform, page size and sort order default to
     * "spark", 20 and "DESC", and Kotlin fills these defaults before Retrofit builds the query.
     */
    @Authenticated
    @GET("/v3/user/following")
    suspend fun getSelfUserFollowingList(
        @Query("nextToken") nextToken: String,
        @Query("follow_platform") platform: String = "spark",
        @Query("limit") limit: Int = 20,
        @Query("sortType") sortType: String = "DESC"
    ): Response<UserFollowListDto>

    @Authenticated
    @GET("/v3/user/{user_id}/following")
    suspend fun getOtherUserFollowingList(
        @Path("user_id") userId: String,
        @Query("nextToken") nextToken: String,
        @Query("follow_platform") platform: String = "spark",
        @Query("limit") limit: Int = 20,
        @Query("sortType") sortType: String = "DESC"
    ): Response<UserFollowListDto>

    @Authenticated
    @GET("/v3/user/follower")
    suspend fun getSelfUserFollowerList(
        @Query("nextToken") nextToken: String,
        @Query("follow_platform") platform: String = "spark",
        @Query("limit") limit: Int = 20,
        @Query("sortType") sortType: String = "DESC"
    ): Response<UserFollowListDto>

    @Authenticated
    @GET("/v3/user/{user_id}/follower")
    suspend fun getOtherUserFollowerList(
        @Path("user_id") userId: String,
        @Query("nextToken") nextToken: String,
        @Query("follow_platform") platform: String = "spark",
        @Query("limit") limit: Int = 20,
        @Query("sortType") sortType: String = "DESC",
    ): Response<UserFollowListDto>

    /**
     * Unlike the list calls, search sends no follow_platform filter, only keyword, cursor and
     * limit.
     */
    @GET("/v3/search/user")
    @Authenticated
    suspend fun searchUserByName(
        @Query("keyword") keyword: String,
        @Query("nextToken") nextToken: String,
        @Query("limit") limit: Int = 20,
    ): Response<UserFollowListDto>


    /**
     * sortBy, dordaZoType and blockedDspIDs have no defaults, and since sortBy follows the
     * defaulted presetFor, callers must pass named arguments to keep presetFor at its default;
     * blockedDspIDs goes out as a single no_dspid value.
     */
    @GET("/v3/user/following/presets")
    @Authenticated
    suspend fun searchUserFollowingPreset(
        @Query("nextToken") nextToken: String,
        @Query("preset_for") presetFor: String = "spark",
        @Query("sortBy") sortBy: String,
        @Query("signal_chain_type") dordaZoType: String,
        @Query("no_dspid") blockedDspIDs: String,
        @Query("limit") limit: Int = 20,
    ): Response<UserFollowPresetDto>

    /**
     * Follow and unfollow share one path, so only the HTTP verb, POST here and DELETE below,
     * selects the action; both return a UserFollowResultDto.
     */
    @POST("/v3/follow/user/{user_id}")
    @Authenticated
    suspend fun followUser(
        @Path("user_id") userId: String,
        @Query("follow_platform") platform: String = "spark",
    ): Response<UserFollowResultDto>

    @DELETE("/v3/follow/user/{user_id}")
    @Authenticated
    suspend fun unfollowUser(
        @Path("user_id") userId: String,
        @Query("follow_platform") platform: String = "spark",
    ): Response<UserFollowResultDto>
}
