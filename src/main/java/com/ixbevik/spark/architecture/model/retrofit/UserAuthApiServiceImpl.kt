/*
 * Wraps the AuthApi calls for OAuth code exchange, PG token retrieval, sign-up and token refresh.
 * Each method passes one call through the apiCall helper inherited from BaseNetworkService and
 * returns its result. The class keeps no state of its own apart from the injected API.
 */
package com.ixbevik.spark.architecture.model.retrofit

import app.api.AuthApi
import api.UserAuthApiService
import com.ixbevik.spark.architecture.model.dto.user.UserSignUpDto
import com.ixbevik.spark.evretia.network.BaseNetworkService
import com.ixbevik.spark.utilities.AppConfig

class UserAuthApiServiceImpl constructor(private val userAuthApi: AuthApi) : BaseNetworkService(), UserAuthApiService {

    /**
     * Sends the code, codeVerifier and AppConfig.apiKey in one request.
     */
    suspend fun exchangeAccessToken(code: String, codeVerifier: String, callbackUrl: String) = apiCall {
        // "authorization_code" is the OAuth 2.0 grant type. callbackUrl must match the one used to
        // get the code.
        userAuthApi.requestAuthorization("authorization_code", code, callbackUrl, codeVerifier, AppConfig.apiKey)
    }

    suspend fun exchangeAccessTokenToPGToken(token: String) = apiCall {
        // The caller passes only the raw token, and the "Bearer " scheme prefix is added here.
        userAuthApi.getPgToken("Bearer $token")
    }

    override suspend fun signUp(dto: UserSignUpDto) = apiCall {
        userAuthApi.signUp(dto)
    }

    /**
     * Takes no arguments, so AuthApi.refreshToken is called with nothing from this class.
     */
    override suspend fun refreshToken() = apiCall {
        userAuthApi.refreshToken()
    }
}
