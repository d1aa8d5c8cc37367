/*
 * Supplies pages by calling getOtherUserFollowerList for the userId set on the base class.
 */
package com.ixbevik.spark.architecture.model.retrofit.follow

import app.api.UserFollowService
import com.ixbevik.spark.architecture.model.dto.profile.UserFollowListDto
import retrofit2.Response as ApiResponse

class FollowingPagingDataSource(
    private val userFollowApi: UserFollowService
): UserFollowPagingDataSource() {
    override suspend fun loadPage(
        userId: String?,
        pageToken: String?
    ): ApiResponse<UserFollowListDto> {
        // Both nulls fall back to empty strings.
        return userFollowApi.getOtherUserFollowerList(userId = userId ?: "", nextToken = pageToken ?: "")
    }

}
