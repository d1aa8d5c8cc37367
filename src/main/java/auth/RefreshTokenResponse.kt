package auth

import com.google.gson.annotations.SerializedName

/**
 * The answer to a token request: code 1 with the app's token in data, else a message. A refresh of
 * the signed-in session answers its new access token under token.
 */
class RefreshTokenResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: TokenData? = null,
    val token: AccessToken? = null,
) {
    class AccessToken(@SerializedName("access_token") val accessToken: String?)
}
