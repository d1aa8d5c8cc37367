/*
 * Runs the creative-mode looper on top of the shared looper base: it keeps the selected drum
 * pattern in LiveData and in preferences, maps the looper states to engine calls and hardware
 * actions, and pushes the time signature to the hardware on close and on save. When drums are
 * enabled, stopping does not end playback at once. The engine is paused and a simulated run,
 * tracked by mockPlaying and mockEndProgress, polls progress every 200 ms into trackList.
 * updatePlaybackProgress ends that run once progress reaches the computed end bar. release() is
 * the single entry point that turns the current loopState into the next hardware action.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.looper2.ValdaNexViewModel
import app.looper2.LooperDubbingButtonStyle
import app.looper2.StateEnding
import app.looper2.StateOverdub
import app.looper2.StatePlaying
import app.looper2.LooperRecordButtonStyle
import app.looper2.StateWaiting
import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.ble.LooperProjectObject
import com.ixbevik.spark.ble.SparkSysInfo.LooperAction
import com.ixbevik.spark.looper.AppSettings
import com.ixbevik.spark.looper.ValdaNexProvider
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger

/**
 * ViewModel for creative looper playback and editing.
 *
 * This class handles various states of the loop: recording, playback, and overdubbing.
 * It optionally integrates a drum pattern provider to sync tracks.
 *
 * @param hardwareLooperSource The hardware looper source.
 * @property preferenceStorage Looper preference storage.
 * @property valdaNexProvider Drum pattern provider.
 */
class CreativeLooperViewModelImpl(
    private val preferenceStorage: LooperPreferenceStorage,
    hardwareLooperSource: LooperSource,
    private val valdaNexProvider: ValdaNexProvider,
) : CommonLooperViewModelImpl(preferenceStorage, hardwareLooperSource, valdaNexProvider),
    ValdaNexViewModel {

    companion object {}

    /**
     * Starts false and is read as enabled only when it holds exactly true, so a null value also
     * counts as drums off.
     */
    private val drumPatterns = MutableLiveData(false)

    override fun getDrumPatterns() = drumPatterns

    /**
     * The display name of the currently selected pattern, or an empty string if none is selected.
     */
    private val selectedPattern = MutableLiveData("")

    override fun getSelectedPattern() = selectedPattern

    /**
     * The number of bars in the loop.
     */
    override val barCount: Int get() = projectState.barLengthCreative

    /**
     * Indicates whether the count-in is enabled.
     */
    private val countInEnabled = MutableLiveData(true)

    /**
     * Whether simulated drum playback is running.
     */
    private var mockPlaying = false

    /**
     * Bar count at which the simulated playback stops.
     */
    private var mockEndProgress = 0f

    /**
     * countInEnabled starts true and is not changed in this class, so in practice this returns
     * false only in demo mode.
     */
    override fun supportsCountIn(): Boolean {
        return countInEnabled.value == true
                && !AppSettings.isDemoMode()
    }

    override fun applyDrumPattern(pattern: DrumPatternInfo?) {
        // A null pattern shows an empty name and stores a null drum name, which later makes
        // loadProject skip restoring a pattern.
        selectedPattern.value = pattern?.displayName ?: ""
        looperEngine.setPattern(pattern)
        preferenceStorage.currentDrumName = pattern?.displayName
    }

    /**
     * With drums enabled, the end bar is rounded up from the current track fraction: trackList 0.3
     * with 4 bars gives ceil(1.2) = 2, so simulated playback runs to the end of bar 2. A true
     * skipAction sets up the simulated state but does not start the polling loop.
     */
    override fun updatePlaybackState(skipAction: Boolean) {
        if (isDrumEnabled()) {
            looperEngine.pause()
            mockEndProgress = ceil((trackList.value ?: 0f) * barCount)
            setMockPlaying(true)
            if (!skipAction) mockPlayingProgress()
        } else {
            if (skipAction) hwUpdateLooperAction(LooperAction.PlaybackStopped)
            else stopPlayback()
        }
    }

    /**
     * Sends the same tempo and bar settings as saveProject, but with fixed flags false, true,
     * false. Errors are only logged, and the coroutine is tied to viewModelScope.
     */
    override fun onCloseRequested() {
        viewModelScope.launch {
            hardwareLooperSource.configureLooper(
                projectState.bpm,
                projectState.beatCountCreative,
                projectState.barLengthCreative,
                false,
                true,
                false
            )
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    Logger.factory.log("[Looper][setTimeSignature]: ${e.message}")
                }
                .collect { result ->
                    Logger.factory.log("[Looper][setTimeSignature] result: $result")
                }
        }
    }

    /**
     * The saved pattern is restored only for a project with at least one recording track; a null
     * project counts as zero tracks. A stored name with no matching pattern leaves the selection
     * unchanged.
     */
    override fun loadProject(project: LooperProjectObject?) {
        super.loadProject(project)
        if ((project?.numRecordingTracks ?: 0) < 1) return
        val name = preferenceStorage.currentDrumName ?: return
        val it = valdaNexProvider.findPatternByDisplayName(name) ?: return
        applyDrumPattern(it)
    }

    /**
     * Handles the start of dubbing.
     */
    override fun onDubStarted() {
        // Without a count-in, the engine is jumped to the end and started here; with a count-in,
        // onCountInStarted starts it instead.
        if (loopState.value == StateOverdub && !supportsCountIn()) {
            looperEngine.seekToEnd()
            looperEngine.play()
        }
        // The -1 is reset to 0 in onPlaybackStarted, but only after an undo.
        playbackPosition.value = -1
        loopState.value = LooperDubbingButtonStyle
    }

    /**
     * Handles the scenario when playback is about to start.
     */
    override fun onPlaybackStarted() {
        // The engine is restarted only when it is not already in a playing or dubbing state and no
        // count-in will start it.
        if (loopState.value != StatePlaying && loopState.value != LooperDubbingButtonStyle && !supportsCountIn()) {
            looperEngine.seekToEnd()
            looperEngine.play()
        }
        loopState.value = StateEnding
        // This throws if hasPerformedUndo holds null.
        if (hasPerformedUndo.value!!) {
            if (playbackPosition.value == -1) {
                playbackPosition.value = 0
            }
        }
    }

    override fun onCountInStarted() {
        looperEngine.play()
    }

    /**
     * Seeking back to the start after stopping makes the next play begin at the top of the loop.
     */
    override fun onRecordingStopped() {
        looperEngine.stop()
        looperEngine.seekToStart()
    }

    override fun saveProject() {
        viewModelScope.launch {
            hardwareLooperSource.configureLooper(
                projectState.bpm,
                projectState.beatCountCreative,
                projectState.barLengthCreative,
                false,
                !AppSettings.isDemoMode(),
                true
            )
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    Logger.factory.log("[Looper][setTimeSignature]: ${e.message}")
                }
                .collect { result ->
                    Logger.factory.log("[Looper][setTimeSignature] result: $result")
                }
        }
    }

    /**
     * With drums on and no drumming, the state waits while the ending bar is tracked, then clears
     * the progress and holds for 2 s before switching to StateOverdub. Otherwise the engine stops
     * and the state changes at once.
     */
    override fun stopPlay(isDrumming: Boolean) {
        if (isDrumEnabled() && !isDrumming) {
            loopState.value = StateWaiting
            viewModelScope.launch {
                playEndingProgressing()
                trackList.value = 0f
                delay(2000L)
                loopState.value = StateOverdub
            }
        } else {
            looperEngine.stop()
            trackList.value = 0f
            loopState.value = StateOverdub
        }
    }

    /**
     * States with no branch here do nothing on release.
     */
    override fun release() {
        when (loopState.value) {
            LooperRecordButtonStyle -> {
                // Recording needs a drum pattern and enough music volume before the pattern is built and
                // the count-in starts.
                if (looperEngine.hasPattern()) {
                    if (isMusicVolumeHighEnough()) {
                        looperEngine.buildPattern()
                        startCountIn()
                    } else {
                        getLowVolumeAction().invoke()
                    }
                } else {
                    getNoTrackAction().invoke()
                }
            }

            StatePlaying -> {
                // cancelType is set before the cancel action is sent to the hardware.
                cancelType = CommonLooperViewModelImpl.CancelType.Cancel
                hwUpdateLooperAction(LooperAction.CancelRecording)
            }

            // Both the ending and the overdub states start a dub; a state already dubbing stops
            // it.
            StateEnding, StateOverdub -> hwUpdateLooperAction(LooperAction.DubStarted)
            LooperDubbingButtonStyle -> hwUpdateLooperAction(LooperAction.DubStopped)
        }
    }

    /**
     * Clears the drum pattern when it does not match the loop's feel.
     */
    override fun toggleDrums() {
        // This only ever clears the pattern; it never selects one.
        if (!looperEngine.matchesFeel(projectState.beatCountCreative)) {
            applyDrumPattern(null)
        }
    }

    /**
     * This is true exactly while the simulated drum playback is running.
     */
    override fun isDrumMuted() = mockPlaying

    override fun isDrumEnabled() = drumPatterns.value == true && !AppSettings.isDemoMode()

    override fun isDrumMuteSyncEnabled() = loopState.value != LooperRecordButtonStyle

    /**
     * If the end bar is the last bar, progress wraps around, so the stop is triggered inside the
     * first bar: with 4 bars, a progress in [0, 0.25). Otherwise, an end bar of 2 of 4 stops once
     * progress is at least 0.5.
     */
    override fun updatePlaybackProgress(progress: Float, skipAction: Boolean) {
        if (isDrumMuted()) {
            val mockProg = mockEndProgress / barCount
            if (mockEndProgress.toInt() == barCount) {
                val prog = 1f / barCount
                if (progress !in 0f..<prog) return
            } else if (!(progress >= mockProg)) {
                return
            }
            if (skipAction) {
                hwUpdateLooperAction(LooperAction.PlaybackStopped)
            } else {
                stopPlayback()
            }
            // Clearing the flag also ends the polling loop in mockPlayingProgress on its next
            // tick.
            setMockPlaying(false)
        }
    }

    /**
     * Starts a count-in sequence.
     */
    private fun startCountIn() {
        hwUpdateLooperAction(LooperAction.StartCountIn)
    }

    /**
     * Continuously track and update mock playback progress.
     */
    private fun mockPlayingProgress() {
        // Progress is the current beat, counted from beatsPerLoop, divided by the loop's total
        // beats: 4 beats over 4 bars gives 16, so beat 8 gives 0.5.
        val timeSignature = looperEngine.beatsPerBar.toInt()

        val totalBeats = timeSignature * projectState.barLengthCreative
        val currentBeats =
            looperEngine.playbackPosition - looperEngine.beatsPerLoop + 1
        var progressInSeconds = (currentBeats / totalBeats).toFloat()

        // A value past the loop's end is shown as 0 instead of above 1.
        if (progressInSeconds.toFloat() > 1f) {
            progressInSeconds = 0f
        }

        // Each tick launches a new coroutine that reschedules itself after 200 ms, so the loop
        // lasts only while the simulated playback flag stays set.
        if (isDrumMuted()) {
            viewModelScope.launch {
                trackList.value = progressInSeconds.toFloat()
                updatePlaybackProgress(progressInSeconds.toFloat(), false)
                delay(200L)
                mockPlayingProgress()
            }
        }
    }

    /**
     * Continuously track and update play-ending progress.
     */
    private suspend fun playEndingProgressing() {
        // Progress is measured in bars since endBeat, and negative values are not published. With
        // 4 beats per bar, polling stops once currentBeats reaches 5, so the last value written is
        // 1.25.
        val timeSignature = looperEngine.beatsPerBar.toInt()

        val currentBeats = looperEngine.playbackPosition - looperEngine.endBeat + 1
        val progressInSeconds = currentBeats.toFloat() / timeSignature

        if (progressInSeconds >= 0f) trackList.value = progressInSeconds

        if (currentBeats < timeSignature + 1) {
            delay(200L)
            playEndingProgressing()
        }
    }

    /**
     * Sets the mock playing state for simulated playback.
     *
     * @param playing True if mock playing is active, otherwise false.
     */
    fun setMockPlaying(playing: Boolean) {
        // This is public, so code outside this class can also end the simulated run.
        mockPlaying = playing
    }
}
