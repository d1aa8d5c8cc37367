/*
 * Supplies pages for the shared follow-list pager by calling getSelfUserFollowingList; the userId
 * argument is not used.
 */
package com.ixbevik.spark.architecture.model.retrofit.follow

import app.api.UserFollowService
import com.ixbevik.spark.architecture.model.dto.profile.UserFollowListDto
import retrofit2.Response as ApiResponse

class FollowRequestsPagingDataSource(private val userFollowApi: UserFollowService) :
    UserFollowPagingDataSource() {

    override suspend fun loadPage(
        userId: String?,
        pageToken: String?
    ): ApiResponse<UserFollowListDto> {
        // The first load has no key, so an empty token is sent.
        return userFollowApi.getSelfUserFollowingList(pageToken ?: "")
    }
}
