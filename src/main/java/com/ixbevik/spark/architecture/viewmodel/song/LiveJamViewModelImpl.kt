/*
 * Adapts a live jam repository to the PlaybackViewModel interface, so the interface's general
 * playback methods drive jam settings such as bpm, drum and bass gain, pitch shift, chord
 * progression and MIDI export. Starting or restarting collects the repository's start flow on the
 * main scope and sets playingState true on each emission. startMonitoringStatics proceeds only
 * once that flag is true; it then launches a beat collector and a polling loop that turns raw
 * complexity and volume readings into level enums. Tempo and chord progression are kept as current
 * values plus pending copies taken in startLiveJam, which restartWithDefaultSettings restores.
 * Results go out through LiveData, and all coroutines run in two private scopes that onCleared
 * cancels.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gear.LiveJamRepository
import app.looper2.PlaybackViewModel
import app.ui.SingleEventLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.architecture.exception.LiveJamException
import com.ixbevik.spark.architecture.model.data.song.ComplexityLevel
import com.ixbevik.spark.architecture.model.data.song.VolumeLevel
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.utilities.PGLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.ceil

class LiveJamViewModelImpl(
    private val liveJamRepository: LiveJamRepository,
    private val appPreferenceStorage: UserProfileStore
) : ViewModel(), PlaybackViewModel {
    /**
     * Wait between two passes of the getStatistics loop, both while idle and while playing.
     */
    private val delayMillis: Long = 100L
    /**
     * Divisor that turns a raw volume into a VolumeLevel index, for example 0.5f / 0.125f = 4.
     */
    private val volumeStep: Float = 0.125f
    private val logger: PGLogger =
        PGLogger.getLogger().withTagPrefix(LiveJamViewModelImpl::class.java.simpleName)

    /**
     * Set false before each stop and true on every emission of the start flow; it gates both
     * startMonitoringStatics and each statistics read.
     */
    private val playingState = SingleEventLiveData<Boolean>()
    private val loadingState = MutableLiveData<Boolean>()
    private val exportResultState = SingleEventLiveData<Boolean>()
    private val jammingHistoryResult = SingleEventLiveData<Boolean>()
    private val complexityState = MutableLiveData<ComplexityLevel>()
    private val volumeState = MutableLiveData<VolumeLevel>()
    private val tempoState = MutableLiveData<Int>()
    /**
     * Main scope is needed because start, restart and init write LiveData through .value, which
     * LiveData only allows on the main thread; the IO scope hosts only the polling loop.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * Last values passed to startLiveJam, kept so that restartWithDefaultSettings can go back to
     * them after tempo or progression changed.
     */
    private var pendingTempo: Int = 120
    private var pendingChordProgression: String = ""
    private var chordProgression: String = ""
    private var tempo: Int = 120
    /**
     * Used as the pitch shift, returned by getIndex and set back to 0 by startLiveJam and
     * restartWithDefaultSettings.
     */
    private var startPosition: Int = 0
    /**
     * Filled only by exportLastPattern when it finds matching files, and returned by getArtist and
     * getSubtitle; both stay empty until then.
     */
    private var drumPath = ""
    private var bassPath = ""
    private var enabled = false

    /**
     * Kept so that a repeated startMonitoringStatics cancels the earlier collectors before it
     * launches new ones, and so that skipForward can stop them.
     */
    private var monitorJob: Job? = null
    private var beatJob: Job? = null

    override fun onCleared() {
        scope.cancel()
        ioScope.cancel()
        super.onCleared()
    }

    private fun updateComplexity(complexity: Int) {
        // Float division then rounding up, for example complexity 5 gives 2.5 and then 3, and 0
        // gives 0; any index that no level has falls back to Level1.
        val index = ceil(complexity / 2.0f).toInt()
        val complexityLevel : ComplexityLevel = ComplexityLevel.values().firstOrNull { it.value == index } ?: ComplexityLevel.Level1
        // postValue because the polling loop calls this from an IO thread; the comparison skips
        // posting a level that is already set.
        if (complexityLevel != complexityState.value) {
            complexityState.postValue(complexityLevel)
        }
    }

    private fun updateVolume(volume: Float) {
        // toInt truncates, for example 0.3f / 0.125f = 2.4 gives 2; an index no level has falls
        // back to Level1.
        val index = (volume / volumeStep).toInt()
        val volumeLevel = VolumeLevel.values().firstOrNull { it.value == index} ?: VolumeLevel.Level1
        if (volumeLevel != volumeState.value) {
            volumeState.postValue(volumeLevel)
        }
    }

    // Polls the statistics every delayMillis; only reads them while playing.
    private suspend fun getStatistics() {
        // While not playing it only waits and calls itself again, so the loop ends only when its
        // coroutine is cancelled and delay throws.
        if (playingState.value != true) {
            delay(delayMillis)
            getStatistics()
            return
        }

        // A null result skips the update for this pass, and the loop still waits and repeats.
        liveJamRepository.getMonitoringStatistics().also {
            if (it != null) {
                updateComplexity(it.complexity)
                updateVolume(it.volume)
            }
        }
        delay(delayMillis)
        getStatistics()
    }

    override fun getStatusText(): String = chordProgression
    override fun getIndex(): Int = startPosition
    /**
     * The index is used as the bpm, stored in tempo for getCount and passed on to the repository.
     */
    override fun setIndex(index: Int) {
        tempo = index
        liveJamRepository.setBpm(index)
    }

    override fun getCount(): Int = tempo
    override fun reset() {
        liveJamRepository.reset()
    }

    override fun getLoadingState(): MutableLiveData<ComplexityLevel> =
        complexityState

    override fun getVolumeLevel(): MutableLiveData<VolumeLevel> = volumeState

    override fun getPlaybackState(): MutableLiveData<Int> = tempoState

    override fun getPlaybackInfo(): SingleEventLiveData<Boolean> = jammingHistoryResult

    override fun exportJammingHistory() {
        // The export runs on the IO dispatcher inside the main scope, so the result is published
        // with postValue.
        scope.launch(Dispatchers.IO) {
            val result = liveJamRepository.exportJammingHistory()
            logger.logDebug("[LiveJamViewModelImpl][exportJammingHistory] $result")
            jammingHistoryResult.postValue(result)
        }
    }

    override fun getSubtitle(): String {
        return bassPath
    }

    override fun pause() {
        appPreferenceStorage.setLiveJamFlag(false)
    }

    override fun isRepeating(): Boolean = appPreferenceStorage.isLiveJamFlagSet()

    override fun isPlaying(): Boolean = enabled

    override fun restart(value: String?) {
        // A null value keeps the previous progression, and the jam restarts with the current
        // tempo.
        value?.let {
            chordProgression = it
        }

        // Clearing the flag before stop keeps the polling loop from reading statistics until the
        // new start flow emits.
        playingState.value = false
        liveJamRepository.stop()
        scope.launch {
            liveJamRepository.start(bpm = tempo, chordProgression = chordProgression)
                .catch {
                    logger.logWarning("[internalStartLiveJam]: ${it.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(LiveJamException("[internalStartLiveJam]: ${it.message}"))
                }.collect {
                    playingState.value = true
                }
        }
    }

    override fun isLoading(): MutableLiveData<Boolean> = loadingState

    override fun setShuffle(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getSongName(): String {
        return liveJamRepository.getJammingHistoryPath()
    }

    override fun setVolume(value: Float) {
        liveJamRepository.setBassGain(value)
    }

    override fun setLabel(chordProgression: String) {
        this.chordProgression = chordProgression
    }

    override fun getVolume(): Float = liveJamRepository.getDrumGain()

    /**
     * Restores the pending tempo and progression and resets the pitch shift to 0; that 0 is
     * applied again on each emission after start.
     */
    override fun restartWithDefaultSettings() {
        tempo = pendingTempo
        chordProgression = pendingChordProgression
        startPosition = 0

        playingState.value = false
        liveJamRepository.stop()
        scope.launch {
            liveJamRepository.start(bpm = tempo, chordProgression = chordProgression)
                .catch {
                    logger.logWarning("[internalStartLiveJam]: ${it.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(LiveJamException("[internalStartLiveJam]: ${it.message}"))
                }.collect {
                    playingState.value = true
                    liveJamRepository.setPitchShift(startPosition)
                }
        }
    }

    /**
     * Stops the collectors and playback but keeps tempo, progression and the pending values for a
     * later restart.
     */
    override fun skipForward() {
        monitorJob?.cancel()
        beatJob?.cancel()

        playingState.value = false
        liveJamRepository.stop()
    }

    /**
     * Unlike restart, this does not call stop first; it records the values as both pending and
     * current.
     */
    override fun startLiveJam(tempo: Int, chordProgression: String) {
        pendingTempo = tempo
        pendingChordProgression = chordProgression

        this.tempo = tempo
        this.chordProgression = chordProgression
        startPosition = 0

        scope.launch {
            liveJamRepository.start(bpm = this@LiveJamViewModelImpl.tempo, chordProgression = this@LiveJamViewModelImpl.chordProgression)
                .catch {
                    logger.logWarning("[internalStartLiveJam]: ${it.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(LiveJamException("[internalStartLiveJam]: ${it.message}"))
                }.collect {
                    playingState.value = true
                }
        }
    }

    override fun init() {
        // Stays true if initialize fails, because the catch only logs and the collector that
        // clears it never runs.
        loadingState.value = true
        scope.launch {
            liveJamRepository.initialize().catch {
                logger.logWarning("[init]: ${it.message}")
            }.collect {
                loadingState.value = false
            }
        }
    }

    override fun startMonitoringStatics() {
        // Must be called after the start flow has emitted, otherwise nothing is launched.
        if (playingState.value != true) return
        beatJob?.cancel()
        beatJob = scope.launch {
            // flowOn moves the upstream beat source to IO while the collector stays on the main
            // scope.
            liveJamRepository.getBeatChangedPublisher().flowOn(Dispatchers.IO).collect {
                tempoState.postValue(it)
            }
        }

        monitorJob?.cancel()
        monitorJob = ioScope.launch(Dispatchers.IO) {
            getStatistics()
        }
    }

    override fun getSpeed(): Float = liveJamRepository.getBassGain()

    override fun getProgress(): SingleEventLiveData<Boolean> = playingState

    override fun getPosition(): SingleEventLiveData<Boolean> = exportResultState

    override fun getArtist(): String {
        return drumPath
    }

    override fun setSpeed(value: Float) {
        liveJamRepository.setDrumGain(value)
    }

    override fun setMuted(value: Boolean) {
        liveJamRepository.setBassMute(value)
    }

    /**
     * The value is kept in startPosition for getIndex, but restartWithDefaultSettings and
     * startLiveJam reset it to 0.
     */
    override fun setProgress(progress: Int) {
        startPosition = progress
        liveJamRepository.setPitchShift(startPosition)
    }

    override fun setName(filePath: String) {
        liveJamRepository.setInitialMidiPattern(filePath)
    }

    /**
     * Deletes the whole output directory first, so only files from this export are found in the
     * scan below.
     */
    override fun exportLastPattern(outputMidiDirPath: String, fileName: String) {
        scope.launch(Dispatchers.IO) {
            val folder = File(outputMidiDirPath)
            if (folder.exists()) {
                folder.deleteRecursively()
            }
            folder.mkdirs()
            val result = liveJamRepository.exportLastPattern("$outputMidiDirPath/$fileName")

            // For fileName "take.mid" the bass file sought is "take_bass.mid" and the drum file is
            // "take.mid" itself; replace removes every ".mid" in the name.
            val onlyName = fileName.replace(".mid", "")
            folder.listFiles()?.forEach {
                if (it.name == "${onlyName}_bass.mid") {
                    bassPath = it.absolutePath
                } else if (it.name == fileName) {
                    drumPath = it.absolutePath
                }
            }

            logger.logDebug("[LiveJamViewModelImpl][exportLastPattern] bass = $bassPath")
            logger.logDebug("[LiveJamViewModelImpl][exportLastPattern] drum = $drumPath")
            logger.logDebug("[LiveJamViewModelImpl][exportLastPattern] export result = $result")
            // Posted even when neither file was found, in which case the earlier paths stay
            // unchanged.
            exportResultState.postValue(result)
        }
    }
}
