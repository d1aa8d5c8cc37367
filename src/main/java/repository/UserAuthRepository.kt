package repository

import com.ixbevik.spark.architecture.model.data.user.UserSignUpInfo
import kotlinx.coroutines.flow.Flow

/** Sign-up and token refresh of the user's account. */
interface UserAuthRepository {
    fun signUp(userAuthInfo: UserSignUpInfo): Flow<Unit>

    fun refreshToken(): Flow<String>
}
