/*
 * Implements UserAuthRepository by turning ApiResult responses from UserAuthApiService into cold
 * flows that run on Dispatchers.IO. A success emits a single value and completes. An Error result
 * is thrown inside the flow, so collectors handle failures with catch rather than receiving an
 * error value.
 */
package com.ixbevik.spark.architecture.model.repository

import api.UserAuthApiService
import repository.UserAuthRepository
import result.ApiResult
import com.ixbevik.spark.architecture.exception.NullDataException
import com.ixbevik.spark.architecture.model.data.user.UserSignUpInfo
import com.ixbevik.spark.architecture.model.dto.user.toUserSignUpDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UserAuthRepositoryImpl(
    private val userAuthApiService: UserAuthApiService
) : UserAuthRepository {
    override fun signUp(userAuthInfo: UserSignUpInfo): Flow<Unit> = flow {
        // The sign-up info is converted to its DTO before the request is made.
        when (val result = userAuthApiService.signUp(userAuthInfo.toUserSignUpDto())) {
            is ApiResult.Success -> {
                emit(Unit)
            }
            is ApiResult.Error -> {
                throw result.exception
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * On success this emits the access token string from the response.
     */
    override fun refreshToken(): Flow<String> = flow {
        when (val result = userAuthApiService.refreshToken()) {
            is ApiResult.Success -> {
                // A missing access token is thrown as NullDataException.
                result.data.token?.accessToken?.let { token ->
                    emit(token)
                } ?: throw NullDataException()
            }
            is ApiResult.Error -> {
                throw result.exception
            }
        }
    }.flowOn(Dispatchers.IO)

}
