/*
 * Exposes three LiveData streams to a screen: a paged user list, a paged preset list, and
 * follow-toggle results tied to a list position. The five user-list methods share userJob and
 * userListState. Each one cancels the previous load, sets loading, and then collects a paging flow
 * from the pager source into success, or posts error if that flow throws. loadFollowChain follows
 * the same pattern with presetJob and presetState, so preset loads and user-list loads never
 * cancel each other. updateFollowData runs outside both jobs and reports only successful toggles
 * through followState.
 */
package com.ixbevik.spark.architecture.viewmodel.tone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.UserFollowPagerSource
import app.repository.UserFollowRepository
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo
import com.ixbevik.spark.evretia.dto.DordaZoType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class CloudUserFollowViewModelImpl(
    private val userFollowRepository: UserFollowRepository,
    private val userFollowPagingRepository: UserFollowPagerSource
) : ViewModel(), CloudUserFollowViewModel {

    /**
     * All five user-list loaders write here, so observers see the result of whichever loader
     * started last.
     */
    private val userListState = MutableLiveData<State<PagingData<UserFollowDataInfo>>>()
    override fun getFollowingState(): LiveData<State<PagingData<UserFollowDataInfo>>> {
        return userListState
    }

    private val presetState = MutableLiveData<State<PagingData<PresetItemData>>>()

    override fun getFollowerState(): LiveData<State<PagingData<PresetItemData>>> {
        return presetState
    }

    /**
     * The first value is the caller's resultIndex and the second is the new followed flag; for
     * example, Pair(3, true) means row 3 is now followed.
     */
    private val followState = MutableLiveData<Pair<Int, Boolean>>()
    override fun getFollowState(): LiveData<Pair<Int, Boolean>> {
        return followState
    }

    private var userJob: Job? = null

    override fun refreshFollows() {
        // Cancelling first stops an older flow from overwriting the list after a newer request has
        // started.
        userJob?.cancel()
        userJob = viewModelScope.launch {
            userListState.value = State.loading()
            userFollowPagingRepository.loadSelfFollowing()
                .catch {
                    // catch sees only exceptions from upstream, so the error state replaces
                    // loading and this collection ends.
                    userListState.postValue(State.error())
                }.collect {
                    // A paging flow can emit more than once, and each emission replaces the
                    // previous success value.
                    userListState.value = State.success(it)
                }
        }
    }

    override fun clearFollows() {
        userJob?.cancel()
        userJob = viewModelScope.launch {
            userListState.value = State.loading()
            // Fills the shared list with the caller's followers, the same state that
            // refreshFollows fills with following.
            userFollowPagingRepository.loadSelfFollowers()
                .catch {
                    userListState.postValue(State.error())
                }.collect {
                    userListState.value = State.success(it)
                }
        }
    }

    override fun followUser(keyword: String) {
        userJob?.cancel()
        userJob = viewModelScope.launch {
            userListState.value = State.loading()
            // The keyword goes to searchUsers, and the search results go into the same
            // userListState as the follow lists.
            userFollowPagingRepository.searchUsers(keyword)
                .catch {
                    userListState.postValue(State.error())
                }.collect {
                    userListState.value = State.success(it)
                }
        }
    }

    override fun unfollowUser(userId: String) {
        userJob?.cancel()
        userJob = viewModelScope.launch {
            userListState.value = State.loading()
            // Fills the list with the followers of the given userId.
            userFollowPagingRepository.loadOtherFollowers(userId)
                .catch {
                    userListState.postValue(State.error())
                }.collect {
                    userListState.value = State.success(it)
                }
        }
    }

    override fun blockUser(userId: String) {
        userJob?.cancel()
        userJob = viewModelScope.launch {
            userListState.value = State.loading()
            // Fills the list with the users that the given userId follows.
            userFollowPagingRepository.loadOtherFollowing(userId)
                .catch {
                    userListState.postValue(State.error())
                }.collect {
                    userListState.value = State.success(it)
                }
        }
    }

    private var presetJob: Job? = null

    override fun loadFollowChain(userId: String, dordaZoType: DordaZoType) {
        // This job is separate from userJob, so presets can load while a user list is loading.
        presetJob?.cancel()
        presetJob = viewModelScope.launch {
            presetState.value = State.loading()
            // cachedIn keeps loaded pages for the life of this load, so a new collector
            // reuses them instead of reloading.
            userFollowPagingRepository.loadPresets(userId, dordaZoType)
                .cachedIn(this)
                .catch { presetState.postValue(State.error()) }
                .collect { presetState.value = State.success(it) }
        }
    }

    override fun updateFollowData(info: UserFollowDataInfo, resultIndex: Int) {
        // This coroutine is not stored in a job, so list reloads do not cancel it; it ends only
        // with viewModelScope.
        viewModelScope.launch {
            // The current followed flag chooses the request: a followed user is unfollowed, and
            // any other user is followed.
            if (info.followed) {
                userFollowRepository.unfollowUser(info.userId).catch {
                    // failures are ignored
                }.collect { result: Boolean ->
                    if (result) {
                        // A false result emits nothing, so observers keep the row's previous
                        // state.
                        followState.value = Pair(resultIndex, false)
                    }
                }
            } else {
                userFollowRepository.followUser(info.userId).catch {
                    // failures are ignored
                }.collect { result: Boolean ->
                    if (result) {
                        followState.value = Pair(resultIndex, true)
                    }
                }
            }
        }
    }


}
