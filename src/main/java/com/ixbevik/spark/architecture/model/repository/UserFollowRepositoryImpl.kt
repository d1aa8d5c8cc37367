/*
 * Wraps the follow and unfollow API calls as cold flows that each emit a single Boolean. Nothing
 * is sent until a flow is collected, and each collection makes a new request. Both methods map the
 * ApiResult the same way. They emit true only for a Success whose result field equals true, and
 * false otherwise.
 */
package com.ixbevik.spark.architecture.model.repository

import app.api.UserFollowApiService
import app.repository.UserFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import result.ApiResult

/**
 * Implementation of [UserFollowRepository]
 */
class UserFollowRepositoryImpl(
    private val userFollowApiService: UserFollowApiService
) : UserFollowRepository {

    override fun followUser(userId: String): Flow<Boolean> {
        // The API call runs in the context from Dispatchers.Default, not the collector's.
        return flow {
            when (val result = userFollowApiService.followUser(userId)) {
                is ApiResult.Success -> {
                    // A Failure and a Success whose result is not true both emit false, so
                    // collectors cannot tell a refused follow from a failed request.
                    if (result.value.result == true) {
                        emit(true)
                    } else {
                        emit(false)
                    }
                }

                is ApiResult.Failure -> emit(false)
            }
        }.flowOn(Dispatchers.Default)
    }

    override fun unfollowUser(userId: String): Flow<Boolean> {
        // Mirrors followUser, including the shift of the API call onto Dispatchers.Default through
        // flowOn.
        return flow {
            when (val result = userFollowApiService.unfollowUser(userId)) {
                is ApiResult.Success -> {
                    if (result.value.result == true) {
                        emit(true)
                    } else {
                        emit(false)
                    }
                }

                is ApiResult.Failure -> emit(false)
            }
        }.flowOn(Dispatchers.Default)
    }
}
