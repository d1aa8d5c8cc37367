package app.repository

import kotlinx.coroutines.flow.Flow

/** Following and unfollowing other users; each call emits whether the backend took it. */
interface UserFollowRepository {
    fun followUser(userId: String): Flow<Boolean>

    fun unfollowUser(userId: String): Flow<Boolean>
}
