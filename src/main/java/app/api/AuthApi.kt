/*
 * Declares the Retrofit endpoints for sign-up, token refresh and the OAuth token exchanges. Each
 * call returns a Response, so HTTP errors reach the caller as unsuccessful responses rather than
 * as thrown exceptions.
 */
package app.api

import auth.AuthorizationResponse
import auth.RefreshTokenResponse
import com.ixbevik.spark.architecture.model.dto.user.UserSignUpDto

import network.Authenticated
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    @POST("/signup")
    suspend fun signUp(@Body userAuthDto: UserSignUpDto): Response<Unit>

    @POST("/refreshToken")
    @Authenticated
    suspend fun refreshToken(): Response<RefreshTokenResponse>

    @POST("/oauth/pg_token")
    suspend fun getPgToken(@Header("Authorization") authToken: String): Response<RefreshTokenResponse>

    /**
     * The five fields go out as a URL-encoded form body, the shape of an OAuth authorization-code
     * exchange with a PKCE code verifier.
     */
    @FormUrlEncoded
    @POST("/oauth/authorization")
    suspend fun requestAuthorization(
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("client_id") clientId: String
    ): Response<AuthorizationResponse>
}
