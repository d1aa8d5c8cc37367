/*
 * Declares the contract of the song detail view model. Callers push the player's playing state,
 * position, state, UI flags, looping, rate and capo through setters, and read screen state back
 * through LiveData properties. Action holds seek commands and ViewState holds chord, error and
 * progress updates.
 */
package com.ixbevik.spark.songdetail

import androidx.lifecycle.LiveData
import app.ellatix.ChordSegment
import com.ixbevik.spark.player.SparkPlayer
import com.ixbevik.spark.song.VideoInfo

interface SongDetailViewModel {
    fun requestIsSongSaved(songId: String)
    fun setVideoInfo(videoInfo: VideoInfo)

    fun setPlaying(playing: Boolean)
    fun setPlayerState(state: SparkPlayer.State)
    fun setPlaybackTime(time: Float)
    fun setShowControls(showControls: Boolean)
    fun setFullscreen(fullscreen: Boolean)

    fun setLooping(looping: Boolean)
    fun setPlaybackRate(rate: Float)
    fun setCapo(capo: Int)

    val uiStateLiveData: LiveData<SparkPlayer.State>

    /** True while the player plays. */
    val isVideoPlaying: LiveData<Boolean>

    val videoInfoLiveData: LiveData<Boolean>
    val playingLiveData: LiveData<Float>
    val playbackTimeLiveData: LiveData<Action>

    val progressLiveData: LiveData<Boolean>

    val chordListLiveData: LiveData<Boolean>
    /**
     * A plain Int rather than LiveData, so callers read the current chord index on demand instead
     * of observing it.
     */
    val chordIndex: Int

    val errorLiveData: LiveData<ViewState>

    fun saveSong(video: VideoInfo, isSaved: Boolean)

    val velvaNixReadyLiveData: LiveData<Boolean>

    /**
     * Commands sent to the player view; SeekTo holds the target position in seconds.
     */
    sealed class Action {
        data class SeekTo(val second: Float) : Action()
    }

    /**
     * Each subclass describes one kind of screen update, such as chord data, an error message, or
     * chord list and progress visibility.
     */
    sealed class ViewState {
        data class UpdateChordInfoState(val chordInfoList: List<ChordSegment>) : ViewState()
        data class ErrorState(val message: String) : ViewState()
        data class ShowAllChordsState(val shouldShow: Boolean) : ViewState()
        data class ShowChordListState(val shouldShow: Boolean) : ViewState()
        /**
         * The message may be omitted when only the progress indicator's visibility changes.
         */
        data class ProgressState(val shouldShow: Boolean, val message: String = "") : ViewState()
    }
}
