/*
 * Drives the recording screen: a three-second countdown, a recording timer capped at 900 seconds,
 * and the chosen music, all exposed as LiveData. recordState moves from Recording (ready) to Idle
 * while the countdown runs, then to Paused while the timer runs, then to a FinishedState.
 * onRecordClick and onCancelClick branch on that state. Both timers are coroutine ticker channels
 * in viewModelScope that are cancelled to stop them. viewState is rebuilt from hasFrontCamera and
 * musicBarData after each transition.
 */
package com.ixbevik.spark.videorecording

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.utilities.TimeFormatter
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.dto.MusicType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import logging.Logger

class VideoRecorderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created on first use, which is the hasFrontCamera initializer.
     */
    private val cameraManagerLazy = lazy { fetchCameraManager(application) }
    private val cameraManager by cameraManagerLazy

    /**
     * Written with postValue, so setElapsedTime may be called from any thread.
     */
    val elapsedTime = MutableLiveData<Long>()
    private val audioEnabled = MutableLiveData<Boolean>()
    val smartJamMusic = MutableLiveData<HistoryMusic?>()
    val importedMusic = MutableLiveData<HistoryMusic?>()
    val musicBarData = MutableLiveData(MusicBarData())
    val dismissEvent = MutableLiveData<Unit>()
    val prepareCountdown = MutableLiveData<String>()
    val recordState = MutableLiveData<RecordState>(RecordState.Recording)
    val viewState = MutableLiveData<ViewState>(ViewState.Preview())

    /**
     * Counts recording seconds and backs prepareCountdown. It is set to 0 when the recording timer
     * starts or is cancelled.
     */
    private var seconds = 0
    private lateinit var recordingTickerChannel: ReceiveChannel<Unit>
    private lateinit var countdownTickerChannel: ReceiveChannel<Unit>

    /**
     * True when any camera reports a front-facing lens. It must be declared before init, because
     * initializers run in order and refreshViewState reads it.
     */
    val hasFrontCamera: Boolean = cameraManager.cameraIdList.firstOrNull {
        cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
    }.let {
        !it.isNullOrEmpty()
    }

    init {
        refreshViewState()
    }

    private fun fetchCameraManager(application: Application): CameraManager {
        return application.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    private fun updateCountdown(seconds: Int) {
        this.seconds = seconds
        prepareCountdown.value = TimeFormatter.formatDuration(seconds.toLong())
    }

    /**
     * Music counts as applied only when isNotEmpty is true; null bar data counts as no music.
     */
    private fun refreshViewState() {
        viewState.value = ViewState.Preview(
            shouldShowFlipButton = hasFrontCamera,
            isMusicApplied = musicBarData.value?.isNotEmpty == true
        )
    }

    /**
     * ticker(1000, 0) fires at once and then every second. Ticks 1 to 3 show Prepare(3),
     * Prepare(2) and Prepare(1), and the fourth tick, about 3 s in, starts recording.
     */
    private fun startCountdown() {
        countdownTickerChannel = ticker(1000L, 0L)
        viewModelScope.launch {
            // Counts down from 3 before recording begins
            var seconds = 3
            for (ticker in countdownTickerChannel) {
                if (seconds == 0) {
                    // The channel is cancelled before recording so no further Prepare states are
                    // emitted.
                    cancelCountdown()
                    beginRecording()
                    return@launch
                }
                recordState.value = RecordState.Idle
                viewState.value =
                    ViewState.Prepare(seconds, musicBarData.value?.isNotEmpty == true)
                seconds--
            }
        }
    }

    private fun beginRecording() {
        Logger.log(musicBarData.value.toString())
        viewState.value = ViewState.Recording()
        recordState.value = RecordState.Paused
        startRecordingTimer()
    }

    /**
     * The first tick arrives immediately, so the counter shows 1 at once. Once it reaches 900, the
     * next tick finishes with Done.
     */
    private fun startRecordingTimer() {
        recordingTickerChannel = ticker(1000L, 0L)
        viewModelScope.launch {
            updateCountdown(0)
            for (ticker in recordingTickerChannel) {
                // Recording stops on its own after 900 seconds
                if (seconds >= 900) {
                    stopRecord(RecordState.FinishedState.Done)
                    return@launch
                }
                updateCountdown(seconds + 1)
            }
        }
    }

    private fun cancelCountdown() {
        countdownTickerChannel.cancel()
    }

    private fun stopRecord(event: RecordState.FinishedState) {
        // Only acts after more than one second has been counted. At 0 or 1 seconds the timer keeps
        // running and the state does not change. After Merging, the preview state returns one
        // second later; other finished states refresh it at once.
        if (seconds > 1) {
            cancelRecordingTimer()
            recordState.postValue(event)
            if (event == RecordState.FinishedState.Merging) {
                viewModelScope.launch {
                    delay(1000)
                    refreshViewState()
                }
            } else {
                refreshViewState()
            }
        }
    }

    private fun cancelRecordingTimer() {
        // The counter and its text go back to 0 before the channel is cancelled.
        updateCountdown(0)
        recordingTickerChannel.cancel()
    }

    override fun onCleared() {
        // Each channel exists only once its countdown or recording has started, so it is checked
        // before cancelling.
        if (::recordingTickerChannel.isInitialized) recordingTickerChannel.cancel()
        if (::countdownTickerChannel.isInitialized) countdownTickerChannel.cancel()
        super.onCleared()
    }

    /**
     * Clears both music slots. The preview leaves isMusicApplied at its default of false.
     */
    fun reset() {
        smartJamMusic.value = null
        importedMusic.value = null
        musicBarData.value = MusicBarData()
        viewState.value = ViewState.Preview(
            shouldShowFlipButton = hasFrontCamera
        )
    }

    fun onRecordClick() {
        when (recordState.value) {
            RecordState.Paused -> stopRecord(RecordState.FinishedState.Merging)
            RecordState.Recording, is RecordState.FinishedState -> startCountdown()
            // A click during the countdown aborts it.
            RecordState.Idle -> stopRecording()
            else -> {
            }
        }
    }

    fun onCancelClick() {
        when (recordState.value) {
            RecordState.Paused -> stopRecord(RecordState.FinishedState.InterruptedState)
            RecordState.Idle -> {
                cancelCountdown()
                recordState.value = RecordState.Recording
                refreshViewState()
            }
            else -> {
                viewState.value = ViewState.Idle
            }
        }
    }

    fun showMusicComplete() {
        viewState.value = ViewState.Recording(isMusicComplete = true)
    }

    fun setElapsedTime(elapsedTime: Long) {
        this.elapsedTime.postValue(elapsedTime)
    }

    fun retryRecording() {
        // Discards the current take, which only happens after more than one second, then counts
        // down again.
        stopRecord(RecordState.FinishedState.DiscardedState)
        startCountdown()
    }

    fun resetRecordState() {
        recordState.value = RecordState.Recording
    }

    fun requestDismiss() {
        dismissEvent.value = Unit
    }

    fun stopRecording() {
        // Needs a countdown channel created by startCountdown, otherwise the lateinit read throws.
        cancelCountdown()
        recordState.value = RecordState.Recording
        refreshViewState()
    }

    fun setAudioEnabled(enabled: Boolean) {
        audioEnabled.postValue(enabled)
    }

    fun selectMusic(historyMusic: HistoryMusic) {
        // QuickJam and SmartJam share smartJamMusic, and imports use importedMusic. Neither clears
        // the other, while musicBarData shows the latest pick, for example subtitle "BPM 120".
        when (historyMusic.type) {
            MusicType.QuickJam, MusicType.SmartJam -> {
                smartJamMusic.value = historyMusic
                musicBarData.value = MusicBarData(
                    avatarDrawableRes = historyMusic.avatar,
                    title = historyMusic.genre.name,
                    subTitle = "BPM ${historyMusic.bpm}",
                    type = historyMusic.type
                )
            }
            MusicType.Import -> {
                importedMusic.value = historyMusic
                musicBarData.value = MusicBarData(
                    avatarDrawableRes = historyMusic.avatar,
                    title = historyMusic.title,
                    subTitle = TimeFormatter.formatHoursMinutesSeconds(historyMusic.duration),
                    type = historyMusic.type
                )
            }
        }
    }

}
