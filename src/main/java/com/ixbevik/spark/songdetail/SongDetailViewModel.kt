package com.ixbevik.spark.songdetail

import androidx.lifecycle.LiveData
import com.ixbevik.spark.player.SparkPlayer
import com.ixbevik.spark.song.VideoInfo

/**
 * Setters take player and UI input, and the LiveData properties expose the resulting state for
 * observers.
 */
interface SongDetailViewModel {
    fun setVideoId(videoId: String)
    fun setVideoInfo(videoInfo: VideoInfo)

    fun setPlaying(playing: Boolean)
    fun setPlayerState(state: SparkPlayer.State)
    fun setPlaybackTime(time: Float)
    fun setShowControls(showControls: Boolean)
    fun setFullscreen(fullscreen: Boolean)

    fun setLooping(looping: Boolean)
    fun setPlaybackRate(rate: Float)
    fun setCapo(capo: Int)

    val uiStateLiveData: LiveData<ViewState>

    val videoInfoLiveData: LiveData<VideoInfo>
    val playingLiveData: LiveData<Boolean>
    val playbackTimeLiveData: LiveData<Float>

    val progressLiveData: LiveData<ViewState>

    val chordListLiveData: LiveData<ViewState>
    val chordIndex: Int

    val errorLiveData: LiveData<ViewState>

    fun loadVideo(videoInfo: VideoInfo, autoPlay: Boolean)

    val velvaNixReadyLiveData: LiveData<Boolean>

    sealed class Action {
        // SeekTo is the only Action, so handlers have no other case to match.
        data class SeekTo(val second: Float) : Action()
    }

    /**
     * Being sealed, a when over ViewState can be exhaustive without an else branch.
     */
    sealed class ViewState {
        data class UpdateChordInfoList(val chordInfoList: List<ChordInfo>) : ViewState()
        data class Error(val message: String) : ViewState()
        data class ShowAllChordsButton(val shouldShow: Boolean) : ViewState()
        data class ShowChordList(val shouldShow: Boolean) : ViewState()
        /**
         * The message may be omitted when only visibility changes.
         */
        data class Progress(val shouldShow: Boolean, val message: String = "") : ViewState()
    }
}
