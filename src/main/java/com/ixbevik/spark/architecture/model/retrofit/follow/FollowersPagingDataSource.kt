/*
 * Supplies pages by calling getOtherUserFollowingList for the stored userId.
 */
package com.ixbevik.spark.architecture.model.retrofit.follow

import app.api.UserFollowService
import com.ixbevik.spark.architecture.model.dto.profile.UserFollowListDto
import retrofit2.Response as ApiResponse

class FollowersPagingDataSource(private val userFollowApi: UserFollowService) : UserFollowPagingDataSource() {
    override suspend fun loadPage(
        userId: String?,
        pageToken: String?
    ): ApiResponse<UserFollowListDto> {
        // Missing id or token are each replaced with an empty string.
        return userFollowApi.getOtherUserFollowingList(userId ?: "", pageToken ?: "")
    }
}
