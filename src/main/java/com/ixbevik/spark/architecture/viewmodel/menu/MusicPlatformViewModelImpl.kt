/*
 * Bridges a music view to a track loader and a song search. playPlaylist asks the loader, on the
 * IO dispatcher, to load a playlist's tracks, which arrive later through getTracks from the
 * loader's own channel. playTrack searches by the track's keyword and sends one Video, or null,
 * into a local channel exposed by getPlaylists.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack
import com.ixbevik.spark.architecture.model.dto.profile.keyword
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.menu3.PlaylistTrackLoader
import app.menu2.MusicPlatformView

class MusicPlatformViewModelImpl(
    private val userApiService: UserApiService,
    private val repository: PlaylistTrackLoader
) : ViewModel(), MusicPlatformView {
    // 用於發送 Track 更新
    private val _trackChannel = Channel<Video?>()

    /**
     * receiveAsFlow makes collectors share this channel, so each track list reaches only one
     * collector.
     */
    private val trackFlow: Flow<List<MusicPlatformTrack>> = repository.trackFlow.receiveAsFlow()

    override fun getTracks(): Flow<List<MusicPlatformTrack>> = trackFlow

    private val pAFlow: Flow<Video?> = _trackChannel.receiveAsFlow()

    override fun getPlaylists(): Flow<Video?> = pAFlow

    override fun playPlaylist(playlist: MusicPlatformPlayList, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is returned here; the loaded tracks come back only through trackFlow.
            repository.loadTracks(playlist, position)
        }
    }

    override fun playTrack(musicPlatformTrack: MusicPlatformTrack) {
        val kw = musicPlatformTrack.keyword
        SongDataAPI.search(kw) { error, results ->
            if (results.isEmpty()) {
                // Null tells the getPlaylists collector that the keyword matched nothing.
                _trackChannel.trySend(null)
            } else {
                _trackChannel.trySend(results.firstOrNull())
            }
        }
    }

    fun getRepository(): PlaylistTrackLoader = repository
}
