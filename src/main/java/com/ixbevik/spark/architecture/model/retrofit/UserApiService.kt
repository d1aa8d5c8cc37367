/*
 * Wraps UserLibraryApi calls for saved songs, recently played songs and saved jam tracks, each
 * inside the apiCall helper inherited from BaseNetworkService. The class keeps no state of its
 * own, so the methods can be called in any order. The paging methods read the continuation token
 * from a Page and take a page size that defaults to 20.
 */
package com.ixbevik.spark.architecture.model.retrofit

import app.api.UserLibraryApi
import com.ixbevik.spark.architecture.model.dto.Page
import com.ixbevik.spark.evretia.network.BaseNetworkService
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserApiService(private val userApi: UserLibraryApi) : BaseNetworkService() {

    suspend fun postSaveSong(songId: String) = apiCall { userApi.saveSong(songId) }

    suspend fun deleteSaveSong(songId: String) = apiCall { userApi.unsaveSong(songId) }

    suspend fun getSavedSongs(page: Page<*>, size: Int = 20) = apiCall {
        // A null nextToken is sent as an empty string, so the API always receives a token
        // argument.
        userApi.getSavedSongs(page.nextToken ?: "", size)
    }

    suspend fun postRecentlyPlayedSong(songId: String) = apiCall {
        userApi.addRecentlyPlayed(songId)
    }

    suspend fun getRecentlyPlayedSongList(page: Page<*>, size: Int = 20) = apiCall {
        userApi.getRecentlyPlayed(page.nextToken ?: "", size)
    }

    suspend fun deleteAllRecentlyPlayedSongs() = apiCall {
        userApi.clearRecentlyPlayed()
    }

    suspend fun isSongSaved(songId: String) = apiCall {
        userApi.isSongSaved(songId)
    }

    suspend fun getJamTracks() = apiCall { userApi.getSavedJamTracks() }

    suspend fun putJamTrack(
        slotId: Int,
        drummerName: RequestBody,
        trackName: RequestBody,
        filePart1: MultipartBody.Part,
        filePart2: MultipartBody.Part,
        filePart3: MultipartBody.Part
    ) = apiCall {
        // The name bodies and the three file parts are passed to the API unchanged and in this
        // order, keyed by slotId.
        userApi.replaceSavedJamTrack(slotId, drummerName, trackName, filePart1, filePart2, filePart3)
    }

    suspend fun deleteJamTrackBySlot(slot: Int) = apiCall { userApi.deleteSavedJamTrack(slot) }

    suspend fun renameJamTrack(slotId: Int, newName: RequestBody) = apiCall {
        userApi.renameSavedJamTrack(slotId, newName)
    }
}
