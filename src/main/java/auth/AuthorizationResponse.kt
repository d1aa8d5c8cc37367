package auth

/** The answer to an OAuth code exchange: code 1 with the access token in data, else a message. */
class AuthorizationResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: TokenData? = null,
)

/** A token as the account backend hands it out. */
class TokenData(val token: String)
