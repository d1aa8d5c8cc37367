package app.api

import com.ixbevik.spark.architecture.model.dto.profile.UserFollowResultDto
import result.ApiResult

/** Following other users on the backend, each call answered as an ApiResult. */
interface UserFollowApiService {
    suspend fun unfollowUser(userId: String): ApiResult<UserFollowResultDto>

    suspend fun followUser(userId: String): ApiResult<UserFollowResultDto>
}
