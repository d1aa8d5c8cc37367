/*
 * Exposes the recently played songs as a LiveData of State: each request first shows loading, then
 * maps every list the repository emits to empty or success, while removeAll and loadNext hand work
 * to the repository.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.looper2.RecentlyPlayedViewModel

class RecentlyPlayedViewModelImpl(
    private val repository: RecentlyPlayedSongRepository,
) : ViewModel(), RecentlyPlayedViewModel {

    override val state = MutableLiveData<State<Any>>()

    /**
     * Holds the running list collection so requestData can cancel it before starting another.
     */
    private var listJob: Job? = null

    override fun removeAll() {
        state.value = State.loading()
        viewModelScope.launch {
            repository.deleteAll()
                .collect { state.value = State.empty() }
        }
    }

    override fun requestData() {
        state.value = State.loading()
        listJob?.cancel()
        listJob = viewModelScope.launch {
            // Each call replaces the previous listFlow collection, which otherwise lasts until
            // viewModelScope is cleared.
            repository.getListFlow().collect {
                state.value = if (it.isEmpty()) State.empty() else State.success(data = it)
            }
        }
    }

    override fun loadNext() {
        viewModelScope.launch {
            repository.loadNext()
        }
    }
}
