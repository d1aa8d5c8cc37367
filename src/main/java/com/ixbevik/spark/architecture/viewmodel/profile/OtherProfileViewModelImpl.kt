/*
 * Loads another user's profile into LiveData and lets the screen follow or unfollow that user.
 * setDisplayName collects the repository's profile flow into profileData. setBio reads the cached
 * followed flag to choose follow or unfollow, then patches the same value on success.
 * getFollowState exposes that value read-only. A profile must be loaded before toggling, or the
 * value stays null.
 */
package com.ixbevik.spark.architecture.viewmodel.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ProfileRepository
import app.repository.UserFollowRepository
import app.viewmodel.factory.FollowStateView
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class OtherProfileViewModelImpl(
    private val userProfileRepository: ProfileRepository, private val userFollowRepository: UserFollowRepository
) : ViewModel(), FollowStateView {

    private val profileData = MutableLiveData<UserProfileInfo?>()
    private val pendingState = MutableLiveData<Boolean>()
    private val userProfile: LiveData<UserProfileInfo?> = profileData

    override fun setDisplayName(userId: String) {
        viewModelScope.launch {
            // The empty catch drops repository errors, so a failed load leaves the previous
            // profile value in place.
            userProfileRepository.getOtherUserProfile(userId).catch { }.collect {
                profileData.value = it
            }
        }
    }

    // Toggles the follow state and adjusts the local follower count on success.
    override fun setBio(userId:String) {
        // pendingState works as a lock: while a request is running, any further call is ignored.
        if (pendingState.value == true) return
        pendingState.value = true
        viewModelScope.launch {
            // A profile that is null or not yet loaded counts as not followed, so the follow
            // branch runs.
            if (profileData.value?.followed == true) {
                userFollowRepository.unfollowUser(userId).catch { }.collect {
                    if (it) {
                        // Only a true result changes state, so 10 followers become 9. With no
                        // loaded profile, copy yields null and the value stays null.
                        val followerCount = profileData.value?.followerCount?.minus(1) ?: 0
                        profileData.value = profileData.value?.copy(followerCount = followerCount, followed = false)
                    }
                }
            } else {
                userFollowRepository.followUser(userId).catch { }.collect {
                    if (it) {
                        val followerCount = profileData.value?.followerCount?.plus(1) ?: 0
                        profileData.value = profileData.value?.copy(followerCount = followerCount, followed = true)
                    }
                }
            }
            // This runs once the flow completes. Because the empty catch swallows upstream errors,
            // the lock is also released when the call fails.
            pendingState.value = false
        }
    }

    override fun getFollowState(): LiveData<UserProfileInfo?> {
        return userProfile
    }
}
