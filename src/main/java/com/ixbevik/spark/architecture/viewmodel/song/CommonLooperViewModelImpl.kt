/*
 * A base ViewModel that keeps a looper screen in step with a hardware looper and with a local
 * LooperPlayer. hwUpdateLooperAction sends commands to the hardware. Each result it gets back is
 * fed into onLooperActionChanged marked as coming from the UI. Actions that the hardware reports
 * on its own, through the flows started in loadProject, enter the same method marked as not from
 * the UI. That method logs analytics, drives the LiveData for button style, progress, undo
 * position and project, and calls the abstract hooks that subclasses implement. loadProject must
 * run before any hardware-originated action is handled.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import app.analytics.AnalyticsEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.ble.LooperProjectObject
import com.ixbevik.spark.ble.SparkSysInfo.LooperAction
import com.ixbevik.spark.ble.SparkSysInfo.LooperAction.*
import com.ixbevik.spark.looper.ValdaNexProvider
import com.ixbevik.spark.looper.LooperPlayer
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import app.looper2.LooperButtonStyle
import app.looper2.LooperConfig
import app.looper2.LooperCountInButtonStyle
import app.looper2.LooperDubbingButtonStyle
import app.looper2.LooperProjectViewModel
import app.looper2.LooperRecordButtonStyle
import app.looper2.StateCountIn
import app.looper2.StateEnding
import app.looper2.StateOverdub
import app.looper2.StatePlaying
import app.looper2.StateStopped
import app.looper2.StateWaiting

/**
 * Subclasses supply the playback, dub, count-in and stop hooks plus barCount, and may enable
 * count-in through supportsCountIn.
 */
abstract class CommonLooperViewModelImpl(
    private val preferenceStorage: LooperPreferenceStorage,
    val hardwareLooperSource: LooperSource,
    valdaNexProvider: ValdaNexProvider,
) : ViewModel(), LooperProjectViewModel {

    /**
     * Decides what a hardware-reported CancelRecording does. Retry starts a new count-in or
     * punch-in, Cancel and None reset, and Close runs the close hook and the pending completion.
     * It is set back to None after each such cancel.
     */
    enum class CancelType { None, Retry, Cancel, Close }

    private var drumMuteSyncEnabled = false
    /**
     * Set when the UI starts a count-in or punch-in, so that the next StartRecording is logged as
     * a UI event even though that action arrives from the hardware.
     */
    private var pendingCountIn = false
    /**
     * Stored by removeCallback while a recording must first be cancelled, run once when the Close
     * cancel arrives, then cleared.
     */
    private var pendingCompletion: (() -> Unit)? = null
    /**
     * Set when a cancel was a retry, so that the next StartRecording is logged as "Retry" instead
     * of "Record".
     */
    private var retryPending = false
    private var currentMeasure = 0
    /**
     * The second value is used as the number of bars in the count-in progress; when it is 0, tempo
     * divided by beats per bar is used instead.
     */
    private val countInSetting = MutableLiveData(Pair(4, 4))
    /**
     * Progress fraction from 0 to 1, exposed through getTrackList.
     */
    private val progress = MutableLiveData(0f)
    /**
     * Exposed through getPlaybackPosition: -1 means no undo is available, and Undo/Redo results
     * toggle it between 0 and 1. With 0, undo() sends Undo; with 1, it sends Redo.
     */
    private val undoState = MutableLiveData(-1)
    open val hasPerformedUndo = MutableLiveData(false)
    private val looperState = MutableLiveData<LooperButtonStyle>(LooperRecordButtonStyle)
    private val looperProject = MutableLiveData<LooperProjectObject?>(null)
    private var progressJob: Job? = null
    /**
     * Built on first access with the config stored at that moment; later config changes do not
     * rebuild it.
     */
    private val looperLazy = lazy { LooperPlayer(getProjectState(), valdaNexProvider) }
    private var noTrackAction: () -> Unit = { }
    private var lowVolumeAction: () -> Unit = { }
    open var cancelType = CancelType.None

    /**
     * Only actions that map to a non-empty event name are logged. For example, a UI StartCountIn
     * sets pendingCountIn, and the StartRecording that the hardware later reports is then logged
     * as a UI "Record" event in this looper's category.
     */
    private fun logLooperAction(action: LooperAction, isUI: Boolean) {
        val category = if (this is QuickLooperViewModelImpl) "Simple" else "Groove"

        var event = ""
        var localIsUI = isUI

        when (action) {
            StartCountIn, StartPunchIn -> {
                if (isUI) {
                    pendingCountIn = true
                }
            }

            StartRecording -> {
                event = if (retryPending) "Retry" else "Record"
                // The UI/hardware origin of StartRecording is taken from the earlier count-in or
                // punch-in, then both flags are cleared.
                localIsUI = pendingCountIn
                pendingCountIn = false
                retryPending = false
            }

            CancelRecording -> {
                retryPending = cancelType == CancelType.Retry
            }

            ClearPlayback -> {
                event = "Discard"
            }

            DubStarted -> {
                event = "Dub"
            }

            Undo -> {
                event = "Undo"
            }

            Redo -> {
                event = "Redo"
            }

            else -> {}
        }

        // Actions such as StartCountIn, CancelRecording or PlaybackStopped only update flags and
        // send no event.
        if (event.isEmpty()) return

        if (localIsUI) {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.looperUiEvent(category, event))
        } else {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.looperHardwareEvent(event))
        }
    }


    /**
     * Central state machine for looper actions. isFromUI is true when the action is the echo of a
     * command this ViewModel sent, and false when the hardware flows report it. isInitialState
     * marks the hardware's current action replayed at load.
     */
    private fun onLooperActionChanged(
        action: LooperAction,
        isFromUI: Boolean,
        isInitialState: Boolean = false,
    ) {
        // The replayed initial state is not a user action, so it is not logged.
        if (!isInitialState) {
            logLooperAction(action, isFromUI)
        }

        if (!isFromUI) {
            Logger.debug("[Looper] onLooperActionChanged: $action, isInitialState: $isInitialState")
        }

        when (action) {
            ResetToReady -> {
                if (!isInitialState) {
                    resetLooper()
                }
            }

            // A hardware count-in with count-in support is aborted when the player has no pattern
            // or the music volume is too low. cancelType is set to Cancel first, so that if the
            // hardware flow then reports CancelRecording, the looper resets; the matching user
            // callback runs immediately.
            StartCountIn -> {
                if (!isFromUI) {
                    if (supportsCountIn()) {
                        if (!getLooperEngine().hasPattern()) {
                            cancelType = CancelType.Cancel
                            hwUpdateLooperAction(CancelRecording)
                            getNoTrackAction().invoke()
                            return
                        }
                        if (!isMusicVolumeHighEnough()) {
                            cancelType = CancelType.Cancel
                            hwUpdateLooperAction(CancelRecording)
                            getLowVolumeAction().invoke()
                            return
                        }
                    }
                } else {
                    onCountInStarted()
                    return
                }

                // The player is rewound and started only if it is not already playing; the
                // progress bar count-in runs in either case.
                if (!getLooperEngine().isPlaying && supportsCountIn()) {
                    getLooperEngine().seekToStart()
                    onCountInStarted()
                }
                startCountInUIProgress()
            }

            StartPunchIn -> {
                getLoopState().value = StateStopped
            }

            StartRecording -> {
                startRecording()
            }

            PlaybackStarted -> {
                // PlaybackStarted is ignored while the dubbing style is shown.
                if (getLoopState().value == LooperDubbingButtonStyle) return

                // From the UI with count-in support, playback goes through a count-in from the
                // start instead of starting directly.
                if (isFromUI && supportsCountIn()) {
                    getLooperEngine().seekToStart()
                    onCountInStarted()
                } else {
                    onPlaybackStarted()
                }
            }

            PlaybackStopped -> {
                // The replayed initial PlaybackStopped puts the screen in StateOverdub. A hardware
                // stop during recording (StatePlaying) calls stopPlay(true), and any other
                // hardware stop only updates the playback state.
                if (isInitialState) {
                    getLoopState().value = StateOverdub
                } else if (isFromUI) {
                    stopPlay()
                } else {
                    if (getLoopState().value == StatePlaying) {
                        stopPlay(true)
                    } else {
                        updatePlaybackState(false)
                    }
                }
            }

            StopRecording -> {
                onRecordingStopped()
            }

            DubStarted -> {
                // A UI dub with count-in support starts with a count-in only when the player is
                // idle; otherwise the dub starts at once.
                if (isFromUI && supportsCountIn() && !getLooperEngine().isPlaying) {
                    getLooperEngine().seekToStart()
                    onCountInStarted()
                } else {
                    onDubStarted()
                }
            }

            DubStopped -> {
                // Ending a dub outside StateOverdub makes undo available and returns to playback.
                if (getLoopState().value != StateOverdub) {
                    hasPerformedUndo.value = true
                    onPlaybackStarted()
                }
            }

            CancelRecording -> {
                // The echo of this ViewModel's own CancelRecording command is ignored; only the
                // hardware-reported cancel acts on cancelType.
                if (!isFromUI) {
                    getLoopState().value = LooperRecordButtonStyle
                    if (cancelType == CancelType.Retry) {
                        // A retry restarts with a count-in when the click is enabled, otherwise
                        // with a punch-in.
                        if (getProjectState().hasClick) {
                            hwUpdateLooperAction(StartCountIn)
                        } else {
                            hwUpdateLooperAction(StartPunchIn)
                        }
                    } else if (cancelType == CancelType.Cancel) {
                        resetLooper()
                    } else if (cancelType == CancelType.Close) {
                        onCloseRequested()
                        // The completion is run after the close hook and then dropped, so it
                        // cannot run twice.
                        pendingCompletion?.invoke()
                        pendingCompletion = null
                    } else {
                        resetLooper()
                    }
                    // Cleared so that a later cancel from the hardware falls back to a reset.
                    cancelType = CancelType.None
                }
            }

            Undo, Redo -> {
                // Toggles the undo position: 0 becomes 1 and 1 becomes 0. A -1 would become 0.
                getPlaybackPosition().value = (getPlaybackPosition().value!! + 1) % 2
            }

            RecordingEnded -> {
                // Only the progress job is stopped; the state is left for the following actions to
                // change.
                cancelRecordingJob()
            }

            else -> {}
        }
    }

    /**
     * Returns everything to record-ready. It unmutes the drums locally and on the hardware, stops
     * the progress, zeroes the measure and progress, removes the undo option, shows the record
     * button, drops the project, then calls the subclass stop hook.
     */
    private fun resetLooper() {
        setDrumMuted(false)
        progressJob?.cancel()
        setCurrentMeasureValue(0)
        getTrackList().value = 0f
        getPlaybackPosition().value = -1
        hasPerformedUndo.value = false
        getLoopState().value = LooperRecordButtonStyle
        getRecordingState().value = null
        onRecordingStopped()
    }

    /**
     * Called when the looper is closed, before the pending completion runs.
     * Subclasses can use it as a hook for cleanup.
     */
    open fun onCloseRequested() {}

    abstract fun onPlaybackStarted()

    abstract fun onDubStarted()

    abstract fun onCountInStarted()

    abstract fun onRecordingStopped()

    open fun supportsCountIn() = false

    abstract val barCount: Int

    private fun cancelRecordingJob() {
        progressJob?.cancel()
    }

    /**
     * Cancels the current recording so that it is started again.
     */
    private fun retryRecording() {
        // Retry is set before sending, so that the hardware-reported CancelRecording restarts the
        // recording.
        cancelType = CancelType.Retry
        hwUpdateLooperAction(CancelRecording)
        progressJob?.cancel()
        onRecordingStopped()
    }

    override fun getLoopState() = looperState

    override fun getLooperEngine() = looperLazy.value

    override fun getTrackList() = progress

    override fun getTrackCount() = currentMeasure

    override fun getPlaybackPosition() = undoState

    override fun getRecordingState() = looperProject

    override fun getProjectName(): String {
        val state = getLoopState().value
        // For example, StateEnding with undo position 1 gives the style color plus "_dark"; every
        // other state or position gives the color alone.
        val time = state == StateEnding ||
                state == StateCountIn ||
                state == StateWaiting
        var suffix = ""
        if (time && getPlaybackPosition().value == 1) {
            suffix = "_dark"
        }
        return getLoopState().value?.color + suffix
    }

    override fun getProjectState(): LooperConfig {
        // Read from storage on every call, so tempo and click changes made by updateConfigData
        // apply to later count-ins and progress.
        return preferenceStorage.configData
    }

    private fun getTempo() = getProjectState().bpm

    open fun isDrumMuteSyncEnabled(): Boolean = drumMuteSyncEnabled

    override fun clearTracks() = release()

    open fun getNoTrackAction(): () -> Unit = noTrackAction

    open fun getLowVolumeAction(): () -> Unit = lowVolumeAction

    /**
     * Sets the callback run when a count-in is cancelled because the looper player has no pattern.
     */
    override fun setNoTrackAction(action: () -> Unit) {
        noTrackAction = action
    }

    /**
     * Sets the callback run when a count-in is cancelled because the phone's music volume is too low.
     */
    override fun setLowVolumeAction(action: () -> Unit) {
        lowVolumeAction = action
    }

    override fun play() {
        // During recording, play restarts the take through a retry; in StateEnding it updates
        // playback, and in StateOverdub it asks the hardware to start playback.
        if (getLoopState().value == StatePlaying) {
            retryRecording()
        } else if (getLoopState().value == StateEnding) {
            updatePlaybackState(true)
        } else if (getLoopState().value == StateOverdub) {
            hwUpdateLooperAction(PlaybackStarted)
        }
    }

    override fun undo() {
        // Does nothing until an undo is available; the Undo or Redo echo then flips the position.
        if (getLoopState().value == StateEnding || getLoopState().value == StateOverdub) {
            if (hasPerformedUndo.value!!) {
                if (getPlaybackPosition().value == 0) {
                    hwUpdateLooperAction(Undo)
                } else {
                    hwUpdateLooperAction(Redo)
                }
            }
        }
    }

    override fun clearSelection() {
        undo()
    }

    override fun redo() {
        // Sends ClearPlayback, which is logged as "Discard".
        hwUpdateLooperAction(ClearPlayback)
    }

    /**
     * @param completion callback to run after cleanup is complete.
     */
    override fun removeCallback(completion: () -> Unit) {
        // In record-ready the completion runs at once. During count-in, punch-in or recording it
        // waits for the Close cancel, and while playing or dubbing it stops the hardware first.
        when (getLoopState().value) {
            LooperRecordButtonStyle -> {
                onCloseRequested()
                completion.invoke()
            }

            LooperCountInButtonStyle, StateStopped, StatePlaying -> {
                pendingCompletion = completion
                cancelType = CancelType.Close
                hwUpdateLooperAction(CancelRecording)
            }

            StateEnding -> {
                hwUpdateLooperAction(PlaybackStopped)
                completion.invoke()
            }

            LooperDubbingButtonStyle -> {
                hwUpdateLooperAction(DubStopped)
                hwUpdateLooperAction(PlaybackStopped)
                completion.invoke()
            }

            else -> {
                completion.invoke()
            }
        }
        // The local player is resumed and stopped on every path, even when the completion is still
        // pending.
        getLooperEngine().resume()
        getLooperEngine().stop()
    }

    override fun updateConfigData(
        bpm: Int?,
        hasClick: Boolean?,
        hasEnding: Boolean?,
        barLength: Int?,
        beatCount: Int?,
        barLengthCreative: Int?,
        beatCountCreative: Int?,
    ) {
        // Each null argument keeps the stored value, and the whole config is written back.
        val config = LooperConfig(
            bpm ?: getProjectState().bpm,
            hasClick ?: getProjectState().hasClick,
            hasEnding ?: getProjectState().hasEnding,
            barLength ?: getProjectState().barLength,
            beatCount ?: getProjectState().beatCount,
            barLengthCreative ?: getProjectState().barLengthCreative,
            beatCountCreative ?: getProjectState().beatCountCreative,
        )
        preferenceStorage.configData = config
    }

    open fun setCurrentMeasureValue(m: Int) {
        currentMeasure = m
    }

    override fun setDrumMuted(s: Boolean) {
        // The local player is muted at once; the hardware request runs in the background and its
        // result or error is only logged.
        LooperPlayer.setMuted(s)
        viewModelScope.launch {
            hardwareLooperSource.sendDrumMute(s)
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.debug("[Looper][sendDrumMute] error: ${e.message}") }
                .collect { result ->
                    Logger.debug("[Looper][sendDrumMute] isMute = $s, result = $result")
                }
        }
    }

    fun isMusicVolumeHighEnough(): Boolean {
        val isMusicMuted = hardwareLooperSource.isMusicMuted()
        val musicVolume = hardwareLooperSource.getMusicVolume()
        val maxMusicVolume = hardwareLooperSource.getMaxMusicVolume()
        // True when unmuted and at least half of the maximum. For example, with a maximum of 15, a
        // volume of 8 gives 16 ≥ 15 (true) and a volume of 7 gives 14 (false).
        return !isMusicMuted && (musicVolume * 2) >= maxMusicVolume
    }

    abstract fun updatePlaybackState(s: Boolean)

    override fun getBeatCount() = countInSetting

    open fun startCountInUIProgress() {
        val dubbing = getLoopState().value == StateOverdub
        // A count-in from overdub uses StateCountIn; any other count-in uses the count-in button
        // style.
        getLoopState().value = if (!dubbing) LooperCountInButtonStyle else StateCountIn
        progressJob = viewModelScope.launch {
            // Example: at 120 bpm the interval is 500 ms. With 4 beats per bar and a setting of
            // (4, 4), totalBeats is 16. Progress starts at 4/16 and steps to 3/16, 2/16 and 1/16,
            // and the loop ends without setting 0.
            val interval = 60000L / getTempo()
            val beatsPerBar = getLooperEngine().beatsPerBar.toInt()
            val totalBeats =
                getBeatCount().value!!.let { if (it.second != 0) it.second else getTempo() / beatsPerBar } * beatsPerBar
            getTrackList().value = beatsPerBar.toFloat() / totalBeats

            var current = beatsPerBar - 1
            while (current > 0) {
                delay(interval)
                getTrackList().value = current.toFloat() / totalBeats
                current--
            }
        }
    }

    // Advances the recording progress beat by beat, timed from the tempo.
    open suspend fun mockProgressing() {
        val beatsPerBar = getLooperEngine().beatsPerBar.toInt()
        val bars = barCount
        // Example: 4 beats per bar and 2 bars give 8 beats, each adding 1/8 of progress; the
        // measure value changes at the start of each bar.
        val mockBeats = beatsPerBar * bars
        val startTime = System.currentTimeMillis()
        for (bar in 1..bars) {
            setCurrentMeasureValue(bar)
            for (beat in 1..beatsPerBar) {
                val count = (bar - 1) * beatsPerBar + beat
                getTrackList().value = count.toFloat() / mockBeats
                val realTime = System.currentTimeMillis()
                // Each beat waits until its deadline from the start time, so delays do not add up.
                // At 120 bpm, beat 3 is due at start + 1500 ms. A deadline already passed gives a
                // non-positive delay, which returns at once.
                val needTime = startTime + count * 60000 / getTempo()
                delay(needTime - realTime)
            }
        }
    }

    abstract fun stopPlay(fromUI: Boolean = false)

    abstract fun updatePlaybackProgress(progress: Float, report: Boolean)

    fun startRecording() {
        getLoopState().value = StatePlaying
        // Stops any running count-in progress before the recording progress starts.
        progressJob?.cancel()
        progressJob = viewModelScope.launch { mockProgressing() }
    }

    override fun stopPlayback() {
        // Like play, but without the retry during recording.
        if (getLoopState().value == StateEnding) {
            updatePlaybackState(true)
        } else if (getLoopState().value == StateOverdub) {
            hwUpdateLooperAction(PlaybackStarted)
        }
    }

    override fun loadProject(project: LooperProjectObject?) {
        // A null project counts as zero tracks with no undo.
        val projectTrackCount = project?.numRecordingTracks ?: 0
        val projectLooperUpdated = project?.hasPerformedUndo ?: false
        getRecordingState().value = project
        viewModelScope.launch {
            // These collectors live in viewModelScope until the ViewModel is cleared; errors end a
            // flow with only a warning.
            hardwareLooperSource.observeLooperAction()
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.warn("[Looper][LooperActionFlow]: $e") }
                .collect { action -> onLooperActionChanged(action, isFromUI = false) }
        }
        viewModelScope.launch {
            hardwareLooperSource.observePlayback()
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.warn("[Looper][PlaybackProgressFlow]: $e") }
                .collect { progress -> onPlaybackProgressChanged(progress) }
        }

        viewModelScope.launch {
            hardwareLooperSource.getAction()
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.warn("[Looper][getAction]: $e") }
                .collect { action ->
                    Logger.debug("[Looper][getAction]: $action")
                    // The hardware's current action is replayed with isInitialState, so it is not
                    // logged and ResetToReady does not reset.
                    action?.let { onLooperActionChanged(it, isFromUI = false, isInitialState = true) }
                }
        }
        viewModelScope.launch {
            hardwareLooperSource.observeDrumMuteToggle()
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.warn("[Looper][DrumMuteToggleFlow]: $e") }
                .collect { isMuted ->
                    if (isDrumMuteSyncEnabled()) {
                        setDrumMuted(isMuted)
                        saveProject()
                    }
                }
        }
        // With one track, the position is 1 after an undo and otherwise -1 (no undo). With two or
        // more tracks, it is 1 or 0 and undo is available; zero tracks leave the defaults.
        if (projectTrackCount >= 1) {
            if (projectTrackCount == 1) {
                getPlaybackPosition().value = if (projectLooperUpdated) 1 else -1
                hasPerformedUndo.value = projectLooperUpdated
            } else {
                getPlaybackPosition().value = if (projectLooperUpdated) 1 else 0
                hasPerformedUndo.value = true
            }
        }
    }

    private fun onPlaybackProgressChanged(c: Float) {
        // Progress is applied only while ending, dubbing or waiting; it is updated inside
        // viewModelScope.
        if (getLoopState().value == StateEnding || getLoopState().value == LooperDubbingButtonStyle || getLoopState().value == StateWaiting) {
            viewModelScope.launch {
                getTrackList().value = c
                updatePlaybackProgress(c, true)
            }
        }
    }

    /**
     * Each result emitted by the hardware call re-enters onLooperActionChanged as a UI action. On
     * error, only a log line is written and local state is unchanged.
     */
    fun hwUpdateLooperAction(action: LooperAction) {
        viewModelScope.launch {
            hardwareLooperSource.performLooperAction(action)
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.debug("[Looper][setAction] error: ${e.message}") }
                .collect { result ->
                    Logger.debug("[Looper][setAction]: $action, result: $result")
                    onLooperActionChanged(action, isFromUI = true)
                }
        }
    }

    abstract override fun saveProject()

    abstract override fun release()

    companion object

}
