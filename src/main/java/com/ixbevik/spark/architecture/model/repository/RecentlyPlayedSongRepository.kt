/*
 * Wraps a LoadMoreModelRepository whose loader fetches recently played songs from UserApiService,
 * and forwards its paging calls and flows. postSong and deleteAll return cold flows, so their
 * requests run only when collected. deleteAll clears the local list only after the server reports
 * success.
 */
package com.ixbevik.spark.architecture.model.repository

import android.os.Parcelable
import result.ApiResult
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import logging.Logger

class RecentlyPlayedSongRepository(
    private val userApiService: UserApiService,
    private val loadMoreRepository: LoadMoreModelRepository = LoadMoreModelRepository(loader = { page -> userApiService.getRecentlyPlayedSongList(page) })
    ) {

    suspend fun loadNext() {
        loadMoreRepository.loadNext()
    }

    suspend fun reload() {
        loadMoreRepository.reload()
    }

    fun getListFlow(): SharedFlow<MutableList<Parcelable>> {
        return loadMoreRepository.listFlow
    }

    fun getErrorFlow(): SharedFlow<Exception> {
        return loadMoreRepository.errorFlow
    }

    // The result of postRecentlyPlayedSong is not checked; reload then reloads through the pager,
    // and this flow emits nothing.
    suspend fun postSong(song: String): Flow<Unit> = flow {
        userApiService.postRecentlyPlayedSong(song)
        reload()
    }

    fun clearCache(){
        loadMoreRepository.clear()
    }

    suspend fun deleteAll(): Flow<Unit> = flow {
        when (val response = userApiService.deleteAllRecentlyPlayedSongs()) {
            is ApiResult.Success -> {
                Logger.log("delete all songs success!")
                clearCache()
                emit(Unit)
            }
            is ApiResult.Error -> {
                Logger.log("delete all songs failed!")
                // The error is thrown to the collector, and the cached list is left as it was.
                throw response.exception
            }
        }
    }
}
