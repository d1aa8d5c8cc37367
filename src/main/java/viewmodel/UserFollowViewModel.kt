package viewmodel

import androidx.lifecycle.LiveData

/** Follows and unfollows a user; the state tells whether the last change went through. */
interface UserFollowViewModel {
    fun followUser(userId: String)

    fun unfollowUser(userId: String)

    fun getUpdateState(): LiveData<Boolean>
}
