/*
 * Holds song-detail screen state as LiveData fields for a view to observe, each fed by a setter
 * the view calls, plus two asynchronous paths. The saved-song status comes from
 * SavedSongRepository flows collected in viewModelScope, and results are sent with postValue.
 * Chord analysis goes through MIRService.getChord, whose callbacks write progress, error or chord
 * results into the same events stream that setPlaying uses, and also log an analytics event.
 * Setters that use setValue must run on the main thread.
 */
package com.ixbevik.spark.songdetail

import app.analytics.AnalyticsEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ellatix.ChordSegment
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository
import com.ixbevik.spark.player.SparkPlayer
import com.ixbevik.spark.song.MIRService
import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.toSavedSong
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SongDetailViewModelImpl(private val savedSongRepository: SavedSongRepository) : ViewModel(), SongDetailViewModel {

    /**
     * Written only by setCapo and read back through chordIndex. It is not LiveData, so changes are
     * never pushed to observers.
     */
    private var videoIndex = 0

    /**
     * Shared by setPlaying and the analysis callbacks, so an observer of errorLiveData sees
     * chord-list, progress, error and chord-result states interleaved in call order.
     */
    private val events = MutableLiveData<SongDetailViewModel.ViewState>()
    override val errorLiveData: LiveData<SongDetailViewModel.ViewState> = events

    private val looping = MutableLiveData<Boolean>()
    override val velvaNixReadyLiveData: LiveData<Boolean> = looping

    private val speed = MutableLiveData<Float>()
    override val playingLiveData: LiveData<Float> = speed

    private val pitch = MutableLiveData<SongDetailViewModel.Action>()
    override val playbackTimeLiveData: LiveData<SongDetailViewModel.Action> = pitch

    private val countIn = MutableLiveData<Boolean>()
    override val progressLiveData: LiveData<Boolean> = countIn

    private val loop = MutableLiveData<Boolean>()
    override val chordListLiveData: LiveData<Boolean> = loop

    private val playerState = MutableLiveData<SparkPlayer.State>()
    override val uiStateLiveData: LiveData<SparkPlayer.State> = playerState

    /**
     * True only while the state is PLAYING and false for any other state. It emits nothing until
     * setPlayerState is first called.
     */
    override val isVideoPlaying: LiveData<Boolean> = playerState.map { it == SparkPlayer.State.PLAYING }

    // [st] Saved song
    private val isSaved = MutableLiveData<Boolean>()
    override val videoInfoLiveData: LiveData<Boolean> = isSaved
    // [ed]

    override val chordIndex: Int
        get() = videoIndex

    override fun setPlayerState(state: SparkPlayer.State) {
        playerState.value = state
    }

    override fun setShowControls(value: Boolean) {
        loop.value = value
    }

    override fun requestIsSongSaved(songId: String) {
        // flowOn moves only the repository work to IO, while catch and collect run in
        // viewModelScope. Any exception is reported as not saved, and each emitted value is
        // posted.
        viewModelScope.launch {
            savedSongRepository.isSongSaved(songId)
                .flowOn(Dispatchers.IO)
                .catch {
                    isSaved.postValue(false)
                }
                .collect { result -> isSaved.postValue(result) }
        }
    }

    override fun setVideoInfo(video: VideoInfo) {
        // MIRService reports back through the three callbacks below, each of which updates events
        // with setValue.
        MIRService.getChord(video, this::showErrorMessage, this::onAnalyzeError,
            this::onAnalyzeSuccess)
    }

    /**
     * setValue delivers each value to active observers at once, so ShowChordListState is seen
     * before ShowAllChordsState. It must be called on the main thread.
     */
    override fun setPlaying(isPlaying: Boolean) {
        events.value = SongDetailViewModel.ViewState.ShowChordListState(isPlaying)
        events.value = SongDetailViewModel.ViewState.ShowAllChordsState(!isPlaying)
    }

    override fun setPlaybackTime(newTime: Float) {
        // Wraps the time in a SeekTo action, so observers get a seek command rather than a bare
        // float.
        pitch.value = SongDetailViewModel.Action.SeekTo(newTime)
    }

    override fun setFullscreen(isFullScreen: Boolean) {
        countIn.value = isFullScreen
    }

    override fun setCapo(capo: Int) {
        videoIndex = capo
    }

    // [st] Saved song
    override fun saveSong(video: VideoInfo, isSaved: Boolean) {
        // The isSaved argument is the requested state. True posts the song by vid and false
        // deletes its toSavedSong form. Each successful emission sets the requested state, and a
        // failure sets the opposite, so the view returns to the prior state.
        viewModelScope.launch {
            if (isSaved) {
                // Save
                savedSongRepository.postSong(video.vid)
                    .flowOn(Dispatchers.IO)
                    .catch {
                        // The qualifier is needed because the isSaved parameter shadows the field.
                        this@SongDetailViewModelImpl.isSaved.postValue(false)
                    }
                    .collect {
                        this@SongDetailViewModelImpl.isSaved.postValue(true)
                    }
            } else {
                // Delete
                val videoInfo = video.toSavedSong()
                savedSongRepository.deleteSong(videoInfo)
                    .flowOn(Dispatchers.IO)
                    .catch {
                        this@SongDetailViewModelImpl.isSaved.postValue(true)
                    }
                    .collect {
                        this@SongDetailViewModelImpl.isSaved.postValue(false)
                    }
            }
        }
    }
    // [ed]

    override fun setPlaybackRate(value: Float) {
        speed.value = value
    }

    override fun setLooping(isLooping: Boolean) {
        looping.value = isLooping
    }

    private fun showErrorMessage(message: String) {
        // Sets ProgressState(true, message) to mark analysis as running. Either later callback
        // clears it with ProgressState(false).
        events.value = SongDetailViewModel.ViewState.ProgressState(true, message)
    }

    private fun onAnalyzeError(error: SongDataAPI.ApiError) {
        // Progress is cleared before ErrorState is set, so observers see progress end before the
        // error message arrives.
        events.value = SongDetailViewModel.ViewState.ProgressState(false)
        events.value = SongDetailViewModel.ViewState.ErrorState(error.message)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.autoChordUse("practice", "error"))
    }

    private fun onAnalyzeSuccess(chords: List<ChordSegment>, @Suppress("UNUSED_PARAMETER") speed: Double) {
        // An empty chord list still produces UpdateChordInfoState, but analytics logs no_result
        // instead of detected. The speed argument is ignored.
        events.value = SongDetailViewModel.ViewState.ProgressState(false)
        events.value = SongDetailViewModel.ViewState.UpdateChordInfoState(chords)
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.autoChordUse("practice", if (chords.isEmpty()) "no_result" else "detected")
        )
    }
}
