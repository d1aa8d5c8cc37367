/*
 * Builds and publishes the song list: an optional header, an optional LooperItem, SmartJamItem,
 * fetched songs sorted by durationMs, and a recently played block placed just before the first
 * song. reload() builds the list once through the song API, then asks the recently played
 * repository to reload when the user is logged in. requestData() starts the collectors that merge
 * repository and device results into the shared songs list and push it to state. The reloading
 * flag blocks overlapping reloads until recently played data, an error or the logged-out path
 * clears it.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chords.ui.LooperItem
import app.chords.ui.RecentlyPlayedHeader
import app.chords.ui.SmartJamItem
import app.looper2.SongsViewModel
import app.multitype.DiffItem
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.StringResource
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.view.widget.song.RecentlyPlayedPlaylistInfo
import com.ixbevik.spark.song.SongApi
import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.SongItem
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AppConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SongsViewModelImpl(
    private val recentlyPlayedSongRepository: RecentlyPlayedSongRepository,
    private val savedDeviceRepository: SavedDeviceRepository,
    private val stringResource: StringResource,
    private val cloud: PGEvreTia
) : ViewModel(), SongsViewModel {

    /**
     * Shared list that each collector and reload path replaces, then publishes as success.
     */
    private var songs = listOf<DiffItem<*>>()
    private var reloading = false
    private var requestJob: Job? = null
    private val notFoundIndex = -1

    override val state: MutableLiveData<State<List<DiffItem<*>>>> = MutableLiveData()

    /**
     * Rebuilds the recently played block. For example, [Header, SmartJam, SongA] with two saved
     * songs becomes [Header, SmartJam, Info, SongA], and with none saved the block is simply
     * dropped. If there is no SongItem, nothing is published and songs keeps its old value.
     */
    private fun updateRecentlyPlayedSection(list: List<SavedSong>) {
        reloading = false
        val working = songs.toMutableList()
        val isRecentlyPlayedInfo: (DiffItem<*>) -> Boolean = {
            it is RecentlyPlayedPlaylistInfo
        }
        // Removing the old block first keeps repeated emissions from stacking blocks.
        working.removeIf(isRecentlyPlayedInfo)
        val startIndex: Int = working.indexOfFirst { it is SongItem }
        if (startIndex != notFoundIndex) {
            val info = RecentlyPlayedPlaylistInfo(
                name = stringResource.getString(R.string.g5),
                videoList = ArrayList(list),
                time = SystemClock.currentThreadTimeMillis()
            )
            if (list.isNotEmpty() && working.isNotEmpty()) {
                working.add(startIndex, info)
            }
            state.value = State.success(working)
            songs = working
        }
    }

    /**
     * When logged out no repository emission will arrive, so this path clears reloading and strips
     * the block itself.
     */
    private fun reloadRecentlyPlayedIfNeeded() {
        if (cloud.isLoggedIn) {
            viewModelScope.launch { recentlyPlayedSongRepository.reload() }
        } else {
            reloading = false
            songs = songs.filter { it !is RecentlyPlayedPlaylistInfo }
            state.postValue(State.success(songs))
        }
    }

    override fun requestData() {
        state.value = State.loading()
        // Cancelling the previous job stops the earlier collectors, so calling this again does not
        // collect twice; the new job is a child of the viewModelScope job.
        requestJob?.cancel()
        val job = Job(viewModelScope.coroutineContext[Job]).also { requestJob = it }
        viewModelScope.launch(job) {
            recentlyPlayedSongRepository.getListFlow()
                .collect {
                    updateRecentlyPlayedSection(it.filterIsInstance<SavedSong>())
                }
        }
        viewModelScope.launch(job) {
            recentlyPlayedSongRepository.getErrorFlow()
                .collect {
                    // On error the current list is republished unchanged and reloading is cleared
                    // so reload can run again.
                    reloading = false
                    state.value = State.Success(songs)
                }
        }
        viewModelScope.launch(job) {
            savedDeviceRepository.savedDeviceStatusReadOnly
                .collect {
                    // Before the first load there is nothing to adjust; reload checks devices
                    // itself when building the list.
                    if (songs.isEmpty()) {
                        return@collect
                    }

                    if (savedDeviceRepository.hasAnyCompatibleDevice()) {
                        if (!songs.contains(LooperItem)) {
                            // LooperItem goes just before SmartJamItem, the same order reload
                            // uses.
                            val index = songs.indexOfFirst { it is SmartJamItem }
                            songs = songs.toMutableList().apply {
                                add(index, LooperItem)
                            }
                        }
                    } else {
                        songs = songs.filter { it !is LooperItem }
                    }
                    state.postValue(State.success(songs))
                }
        }
    }

    override fun reload() {
        // Ignores calls while a reload is still waiting on results.
        if (reloading) {
            return
        }
        reloading = true
        viewModelScope.launch {
            // Once songs are present, only the recently played block is refreshed.
            if (songs.any { it is SongItem }) {
                // if songs were already fetched, only reload recently played
                reloadRecentlyPlayedIfNeeded()
            } else {
                val list = mutableListOf<DiffItem<*>>().apply {
                    // Internal builds get no RecentlyPlayedHeader.
                    if (!AppConfig.isInternalBuild()) {
                        add(RecentlyPlayedHeader)
                    }
                    if (savedDeviceRepository.hasAnyCompatibleDevice()) {
                        add(LooperItem)
                    }
                    add(SmartJamItem)
                }
                SongApi.PROVIDER.api.fetchVideos(SongDataAPI.VideoType.forRegion()) { response ->
                    if (response is List<*>) {
                        list.addAll(response.filterIsInstance<SongItem>().sortedWith(SongDateComparator()))
                    }
                    songs = list
                    reloadRecentlyPlayedIfNeeded()
                }
            }
        }
    }
}
