/*
 * Wraps LiveJamEngine behind LiveJamRepository. It resolves the resource, cache, result and
 * history directories lazily, and initialize prepares them and unpacks the bundled resources
 * before the engine is used. Most control calls are forwarded inside try/catch, so an engine
 * failure is logged, recorded and turned into false, 0f or null instead of being thrown. start,
 * stop and computeTrackSelection let errors reach the caller. Beat callbacks from the engine are
 * relayed into a shared flow through a main-thread scope that start creates and stop cancels.
 */
package com.ixbevik.spark.architecture.model.repository.song

import android.content.Context
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.livejam.LiveJamEngine
import com.ixbevik.livejam.LiveJamStatistic
import com.ixbevik.livejam.OnBeatChangedListener
import com.ixbevik.spark.architecture.exception.LiveJamException
import com.ixbevik.spark.utilities.AppConfig
import logging.AppLogger
import com.ixbevik.spark.utilities.extractZip
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.gear.LiveJamRepository

class LiveJamRepositoryImpl(private val context: Context) : LiveJamRepository {

    private val logger = AppLogger.getInstance().withTagPrefix(this::class.java.simpleName)
    private val assetPackManager: AssetPackManager = AssetPackManagerFactory.getInstance(context)

    // Scope used to publish beat changes while jamming
    private var beatScope: CoroutineScope? = null
    /**
     * No replay and no buffer, so a beat emitted while nobody is collecting is lost, and with
     * collectors present each emit waits until all of them take it.
     */
    private val beatChangedPublisher = MutableSharedFlow<Int>()

    /**
     * Resolved once on first access, so a later change in the asset pack location is not picked up
     * by this instance.
     */
    private val resourceRootPath by lazy { resolveResourceRoot() }

    /**
     * With a root of /data/app/files this gives /data/app/files/liveJam/, and the trailing
     * separator lets callers append file names directly.
     */
    override val liveJamPath: String by lazy { resourceRootPath + File.separator + "liveJam" + File.separator }

    private val cacheLiveJamPath by lazy { "${context.cacheDir.absolutePath}${File.separator}liveJam${File.separator}" }

    private val resultPath by lazy { "${context.filesDir.absolutePath}${File.separator}result${File.separator}" }

    private val historyPath by lazy { "${context.cacheDir.absolutePath}${File.separator}liveJamHistory${File.separator}" }

    /**
     * Built on first use with the three directory paths, so initialize should have prepared those
     * directories before any engine call. The history directory is passed per export instead.
     */
    private val engine by lazy {
        LiveJamEngine(
            context,
            liveJamPath,
            cacheLiveJamPath,
            resultPath,
        )
    }

    /**
     * Logs locally and also reports to Crashlytics, so every wrapped engine failure shows up in
     * crash reporting as a LiveJamException.
     */
    private fun logError(message: String) {
        logger.logWarning(message)
        FirebaseCrashlytics.getInstance().recordException(LiveJamException(message))
    }

    /**
     * The resource root is only created in internal or staging builds, because otherwise it lies
     * inside the asset pack location.
     */
    private fun prepareDirectories() {
        listOfNotNull(
            if (AppConfig.isInternalOrStaging()) resourceRootPath else null,
            cacheLiveJamPath,
            resultPath,
        ).forEach {
            val dir = File(it)
            if (dir.exists().not()) dir.mkdirs()
        }

        // The filter lambda is used only to delete each child, so every initialize starts with an
        // empty result directory.
        File(resultPath).listFiles { file ->
            file.deleteRecursively()
        }
    }

    /**
     * Extract LiveJamResources zip file if required.
     */
    private fun extractAssets(context: Context) {
        if (AppConfig.isInternalOrStaging()) {
            File(liveJamPath).let {
                // A marker file written after a complete extraction counts as already extracted;
                // otherwise the directory is cleared and the zip is unpacked again.
                val marker = File(resourceRootPath, "liveJam.extracted")
                // The marker sits in the resource root, outside liveJam, so clearing liveJam keeps
                // it. It is written only after extractZip returns, so an interrupted extraction is
                // redone on the next run.
                if (marker.exists().not()) {
                    if (it.exists()) it.deleteRecursively()
                    it.mkdirs()
                    ZipInputStream(context.assets.open("LiveJamResources.zip")).extractZip(it)
                    marker.createNewFile()
                }
            }
        }
    }

    /**
     * Resolve LiveJamResources root.
     * 1. If internal or staging, root path will be the app's files directory.
     * 2. Otherwise, root path will be the assets path of the Live Jam asset pack, or empty if it is unavailable.
     */
    private fun resolveResourceRoot(): String =
        if (AppConfig.isInternalOrStaging()) {
            context.filesDir.absolutePath
        } else {
            assetPackManager.getPackLocation("LiveJamAssetPack")
                ?.assetsPath()
                ?: ""
        }

    /**
     * Does nothing until collected. It then runs on the IO dispatcher, emits once when the
     * directories and resources are ready, and passes any failure to the collector.
     */
    override fun initialize(): Flow<Unit> {
        return flow {
            prepareDirectories()
            extractAssets(context)

            emit(Unit)
        }.flowOn(Dispatchers.IO)
    }

    override fun setInitialMidiPattern(filePath: String) {
        try {
            engine.setInitialMidiPattern(filePath)
        } catch (error: Throwable) {
            logError("[setInitialMidiPattern]: ${error.message}")
        }
    }

    override fun setBpm(bpm: Int) {
        try {
            engine.setBpm(bpm)
        } catch (error: Throwable) {
            logError("[setBpm]: ${error.message}")
        }
    }

    override fun setChordProgression(progression: String) {
        try {
            engine.setChordProgression(progression)
        } catch (error: Throwable) {
            logError("[setChordProgression]: ${error.message}")
        }
    }

    /**
     * History recording is enabled before analysis starts so the whole session is captured. The
     * engine calls run on IO while each beat hops to the main scope created here.
     */
    override fun start(bpm: Int, chordProgression: String): Flow<Unit> {
        return flow {
            beatScope = CoroutineScope(Dispatchers.Main)

            engine.setJammingHistoryEnabled(true)
            engine.startAnalyzing(bpm, chordProgression)

            engine.registerBeatListener(object : OnBeatChangedListener {
                override fun onBeatChanged(beat: Int) {
                    // After stop cancels the scope, launching on it runs nothing, so late
                    // callbacks are dropped.
                    beatScope?.launch {
                        beatChangedPublisher.emit(beat)
                    }
                }
            })

            emit(Unit)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Not wrapped, so an engine failure here reaches the caller. Analysis stops before the
     * listener and scope are torn down, and reset comes last.
     */
    override fun stop() {
        engine.stopAnalyzing()
        engine.unregisterBeatListener()
        beatScope?.cancel()
        engine.reset()
    }

    override fun reset() {
        try {
            engine.reset()
        } catch (error: Throwable) {
            logError("[reset]: ${error.message}")
        }
    }

    /**
     * True only when the engine call returns without throwing.
     */
    override fun exportLastPattern(outputMidiFilePath: String): Boolean {
        return try {
            engine.exportLastPattern(outputMidiFilePath)
            true
        } catch (error: Throwable) {
            logError("[exportLastPattern]: ${error.message}")
            false
        }
    }

    override fun exportJammingHistory(): Boolean {
        return try {
            // The directory is cleared and recreated before each export, so it holds only the
            // latest history at the path that getJammingHistoryPath reports.
            File(historyPath).also { dir ->
                if (dir.exists()) dir.deleteRecursively()
                dir.mkdirs()
                engine.exportJammingHistory(dir.absolutePath)
            }
            true
        } catch (error: Throwable) {
            logError("[exportJammingHistory]: ${error.message}")
            false
        }
    }

    override fun getJammingHistoryPath(): String = historyPath

    override fun setDrumGain(gain: Float) {
        try {
            engine.setDrumGain(gain)
        } catch (error: Throwable) {
            logError("[setDrumGain]: ${error.message}")
        }
    }

    /**
     * A failure returns 0f, which callers cannot tell apart from a real zero gain.
     */
    override fun getDrumGain(): Float {
        return try {
            engine.getDrumGain()
        } catch (error: Throwable) {
            logError("[getDrumGain]: ${error.message}")
            0f
        }
    }

    override fun setBassGain(gain: Float) {
        try {
            engine.setBassGain(gain)
        } catch (error: Throwable) {
            logError("[setBassGain]: ${error.message}")
        }
    }

    override fun getBassGain(): Float {
        return try {
            engine.getBassGain()
        } catch (error: Throwable) {
            logError("[getBassGain]: ${error.message}")
            0f
        }
    }

    override fun setBassMute(mute: Boolean) {
        try {
            engine.setBassMute(mute)
        } catch (error: Throwable) {
            logError("[setBassMute]: ${error.message}")
        }
    }

    override fun setPitchShift(shift: Int) {
        try {
            engine.setPitchShift(shift)
        } catch (error: Throwable) {
            logError("[setPitchShift]: ${error.message}")
        }
    }

    /**
     * Exposes the mutable flow itself, so holders can also emit into it.
     */
    override fun getBeatChangedPublisher(): MutableSharedFlow<Int> = this.beatChangedPublisher

    /**
     * Returns null when reading the engine's statistics throws.
     */
    override fun getMonitoringStatistics(): LiveJamStatistic? {
        return try {
            engine.statistic
        } catch (error: Throwable) {
            logError("[getMonitoringStatistics]: ${error.message}")
            null
        }
    }

    /**
     * Any previous output is deleted first so the engine writes into an empty directory. Errors
     * from either step are not caught.
     */
    override fun computeTrackSelection(
        outputDirectoryPath: String,
        buffer: FloatArray
    ) {
        File(outputDirectoryPath).let {
            if (it.exists()) it.deleteRecursively()
            it.mkdirs()
        }
        engine.computeTrackSelection(outputDirectoryPath, buffer)
    }
}
