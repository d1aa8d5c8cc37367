/*
 * Forwards follow and unfollow requests for a user id to UserFollowService, each wrapped in
 * apiCall from BaseNetworkService. No state is kept between calls.
 */
package com.ixbevik.spark.architecture.model.retrofit

import app.api.UserFollowApiService
import app.api.UserFollowService
import com.ixbevik.spark.evretia.network.BaseNetworkService

class UserFollowApiServiceImpl constructor(private val userFollowApi: UserFollowService) : BaseNetworkService(), UserFollowApiService {

    override suspend fun unfollowUser(userId: String) = apiCall {
        userFollowApi.unfollowUser(userId)
    }

    override suspend fun followUser(userId: String) = apiCall {
        userFollowApi.followUser(userId)
    }

}
