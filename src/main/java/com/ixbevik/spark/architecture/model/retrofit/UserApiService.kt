package com.ixbevik.spark.architecture.model.retrofit

import app.api.UserLibraryApi
import com.ixbevik.spark.architecture.model.dto.Page
import com.ixbevik.spark.evretia.network.BaseNetworkService
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserApiService(private val userApi: UserLibraryApi) : BaseNetworkService() {

    suspend fun postSaveSong(songId: String) = apiCall { userApi.saveSong(songId) }

    suspend fun deleteSaveSong(songId: String) = apiCall { userApi.unsaveSong(songId) }

    suspend fun getSavedSongList(page: Page<*>, size: Int = 20) = apiCall {
        // A missing nextToken is passed as an empty string, so getSavedSongs never receives null;
        // getRecentlyPlayed below does the same.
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
        slot: Int,
        name: RequestBody,
        bpm: RequestBody,
        trackJson: MultipartBody.Part,
        drumSoundF16: MultipartBody.Part,
        audioFile: MultipartBody.Part
    ) = apiCall {
        // Arguments follow replaceSavedJamTrack's parameter order; the three MultipartBody.Part
        // values share a type, so swapping them would still compile but upload the wrong files.
        userApi.replaceSavedJamTrack(slot, name, bpm, trackJson, drumSoundF16, audioFile)
    }

    suspend fun deleteJamTrackBySlot(slot: Int) = apiCall { userApi.deleteSavedJamTrack(slot) }

    suspend fun renameJamTrack(slot: Int, name: RequestBody) = apiCall {
        userApi.renameSavedJamTrack(slot, name)
    }
}
