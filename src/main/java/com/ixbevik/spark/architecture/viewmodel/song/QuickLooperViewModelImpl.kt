/*
 * Drives a looper from one button and from hardware callbacks: release() picks the hardware
 * LooperAction from the current loopState, and the on* callbacks move loopState on and start or
 * resume looperEngine. The bar count depends on whether the project uses a silent click: in that
 * case it is counted from bpm and the engine's beats per bar rather than taken from barLength.
 * Without a click, recording progress is simulated in trackList by mockProgressing, and stopPlay
 * resets it to zero. saveProject pushes the project's tempo, beat and bar settings to the hardware
 * looper source and only logs the outcome.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.ble.SparkSysInfo.LooperAction
import com.ixbevik.spark.looper.ValdaNexProvider
import com.ixbevik.spark.looper.TempoController
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import app.looper2.LooperDubbingButtonStyle
import app.looper2.LooperRecordButtonStyle
import app.looper2.LooperViewModel
import app.looper2.StateEnding
import app.looper2.StateOverdub
import app.looper2.StatePlaying
import app.looper2.isSilentClick

class QuickLooperViewModelImpl(
    preferenceStorage: LooperPreferenceStorage,
    hardwareLooperSource: LooperSource,
    valdaNexProvider: ValdaNexProvider
) :
    CommonLooperViewModelImpl(
        preferenceStorage,
        hardwareLooperSource,
        valdaNexProvider,
    ),
    LooperViewModel {

    /**
     * With a silent click the count comes from countBars over bpm and the engine's beats per bar;
     * otherwise the stored barLength is used as is; onCountInStarted and saveProject both read it.
     */
    override val barCount: Int
        get() {
            return if (projectState.isSilentClick()) {
                with(TempoController.TempoCalculator) {
                    countBars(projectState.bpm, looperEngine.beatsPerBar.toInt())
                }
            } else {
                projectState.barLength
            }
        }

    /**
     * Mocks the count-in or recording progress
     */
    override suspend fun mockProgressing() {
        // With a click the base class's progress simulation is reused, so the loop below covers
        // only click-free recording.
        if (projectState.hasClick) {
            super.mockProgressing()
        } else {
            // Each 200 ms tick adds 200 / the amp's longest recording in ms, which TempoController
            // keeps as its ms per minute (and from which barCount counts the bars without a click).
            // For example, 4000 gives a step of 0.05, so about 20 ticks. The last value written
            // stays below 1.
            val delayInMilli = 200L
            val progressGap =
                1F * delayInMilli / TempoController.getMsPerMinute()

            var progress = 0F
            while (progress < 1f) {
                trackList.value = progress
                progress += progressGap
                delay(delayInMilli)
            }
        }
    }

    override fun updatePlaybackState(playing: Boolean) {
        // True sends PlaybackStopped to the hardware, while false stops locally through stopPlay
        // with its default argument.
        if (playing) {
            hwUpdateLooperAction(LooperAction.PlaybackStopped)
        } else {
            stopPlay()
        }
    }

    /**
     * Progress reports are ignored, so in this class trackList moves only through mockProgressing
     * and stopPlay.
     */
    override fun updatePlaybackProgress(progress: Float, playing: Boolean) = Unit

    override fun onDubStarted() {
        // -1 marks the position as unset; onPlaybackStarted turns it back to 0 when playback
        // follows an undo.
        playbackPosition.value = -1
        loopState.value = LooperDubbingButtonStyle
    }

    override fun onPlaybackStarted() {
        loopState.value = StateEnding

        //从撤销状态再次播放时，需要手动给为0值，确保从头开始
        if (hasPerformedUndo.value!! && playbackPosition.value == -1) {
            playbackPosition.value = 0
        }
        // Starting playback also resumes the looper engine, the same step taken when recording
        // stops.
        onRecordingStopped()
    }

    override fun onCountInStarted() {
        val barCount = barCount
        // One bar more than barCount is passed, so 4 bars start a loop of 5.
        looperEngine.startLoop(barCount + 1)
    }

    override fun onRecordingStopped() {
        looperEngine.resume()
    }

    override fun saveProject() {

        // Runs in viewModelScope, so it stops if the view model is cleared; failures are only
        // logged, and results go to TimeSignatureCollector.
        viewModelScope.launch {
            with(projectState) {
                hardwareLooperSource.configureLooper(
                    bpm,
                    beatCount,
                    barCount,
                    isSilentClick(),
                    hasClick,
                    false
                ).flowOn(Dispatchers.Default)
                    .catch { e ->
                        Logger.factory.log(
                            "[Looper][setTimeSignature]: ${e.message}"
                        )
                    }
                    .collect(TimeSignatureCollector)
            }
        }
    }

    /**
     * The playing argument is ignored; the button ends in the overdub state, which release() maps
     * to DubStarted.
     */
    override fun stopPlay(playing: Boolean) {
        onRecordingStopped()
        trackList.value = 0f
        loopState.value = StateOverdub
    }

    override fun release() {
        // An unset loop state falls through to the else branch.
        when (loopState.value) {
            LooperRecordButtonStyle -> {
                // The phone's music volume is checked before any recording action is sent to the hardware.
                if (isMusicVolumeHighEnough()) {
                    startRecordingAction()
                } else {
                    getLowVolumeAction().invoke()
                }
            }

            StatePlaying -> {
                hwUpdateLooperAction(LooperAction.StopRecording)
            }

            // Ending and overdub both start a dub, and the dubbing style set by onDubStarted lets
            // the next tap stop it.
            StateEnding, StateOverdub -> {
                hwUpdateLooperAction(LooperAction.DubStarted)
            }

            LooperDubbingButtonStyle -> {
                hwUpdateLooperAction(LooperAction.DubStopped)
            }

            else -> Unit
        }
    }

    private fun startRecordingAction() {
        // With a click, recording opens with a count-in; without one it punches in at once,
        // matching the two branches of mockProgressing.
        if (projectState.hasClick) {
            hwUpdateLooperAction(LooperAction.StartCountIn)
        } else {
            hwUpdateLooperAction(LooperAction.StartPunchIn)
        }
    }

}
