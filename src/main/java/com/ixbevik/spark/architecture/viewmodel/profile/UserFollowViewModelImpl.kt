/*
 * Follow and unfollow requests run as view-model-scoped coroutines that collect repository flows,
 * and each successful result writes true or false into one LiveData exposed by getUpdateState.
 */
package com.ixbevik.spark.architecture.viewmodel.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.UserFollowRepository
import viewmodel.UserFollowViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class UserFollowViewModelImpl(private val userFollowRepository: UserFollowRepository) :
    ViewModel(), UserFollowViewModel {

    /**
     * Holds no value until a follow or unfollow succeeds, so observers receive nothing before
     * then.
     */
    private val followState: MutableLiveData<Boolean> = MutableLiveData()


    override fun followUser(userId: String) {
        viewModelScope.launch {
            // Flow errors are dropped, leaving the state unchanged, and viewModelScope runs on the
            // main thread, so setting value directly is allowed.
            userFollowRepository.followUser(userId).catch {}.collect { handleFollowState(it) }
        }
    }

    override fun getUpdateState(): LiveData<Boolean> = followState

    override fun unfollowUser(userId: String) {
        viewModelScope.launch {
            userFollowRepository.unfollowUser(userId).catch {}.collect { handleUnfollowState(it) }
        }
    }

    private suspend fun handleFollowState(success: Boolean) {
        // A false result keeps the previous state.
        if (success) {
            followState.value = true
        }
    }

    private suspend fun handleUnfollowState(success: Boolean) {
        if (success) {
            followState.value = false
        }
    }
}
