package api

import auth.RefreshTokenResponse
import com.ixbevik.spark.architecture.model.dto.user.UserSignUpDto
import result.ApiResult

/** Sign-up and token refresh on the account backend, each call answered as an ApiResult. */
interface UserAuthApiService {
    suspend fun signUp(dto: UserSignUpDto): ApiResult<Unit>

    suspend fun refreshToken(): ApiResult<RefreshTokenResponse>
}
