/*
 * Keeps the saved-song list in a paged loader fed by getSavedSongs, and offers cold flows for
 * saving, unsaving and checking a song. refreshSongs and loadMoreSongs drive that loader, while
 * songsFlow and loadingState expose its flows. deleteSong trims the local list only after the
 * server call succeeds.
 */
package com.ixbevik.spark.architecture.model.repository.menu

import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.repository.LoadMoreModelRepository
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import kotlinx.coroutines.flow.flow
import result.ApiResult

class SavedSongRepository(
    private val userApiService: UserApiService,
    private val loadMoreRepository: LoadMoreModelRepository =
        LoadMoreModelRepository({ userApiService.getSavedSongs(it) })
) {
    val songsFlow get() = loadMoreRepository.listFlow
    val loadingState get() = loadMoreRepository.errorFlow

    fun getSongs(): List<SavedSong> = loadMoreRepository.dataList.filterIsInstance<SavedSong>()

    suspend fun refreshSongs() {
        loadMoreRepository.reload()
    }

    suspend fun loadMoreSongs() {
        loadMoreRepository.loadNext()
    }

    // Emits the raw ApiResult without throwing, so the collector must handle failure itself.
    fun postSong(songId: String) = flow {
        val result = userApiService.postSaveSong(songId)
        emit(result)
    }

    suspend fun deleteSong(song: SavedSong) = flow<Unit> {
        val result = userApiService.deleteSaveSong(song.id)
        if (result is ApiResult.Failure) throw result.throwable
        // Matches by id, so the entry removed is the instance held in the list rather than the
        // argument.
        getSongs().firstOrNull { it.id == song.id }?.let {
            removeSong(it)
        }
        emit(Unit)
    }

    fun removeSong(item: SavedSong) {
        loadMoreRepository.remove(item)
    }

    fun isSongSaved(songId: String) = flow {
        val result = userApiService.isSongSaved(songId)
        when (result) {
            is ApiResult.Success -> emit(result.value.saved)
            is ApiResult.Failure -> throw result.throwable
        }
    }
}
