/*
 * Wraps the native LiveJam library in a Kotlin class. The companion loads the library when the
 * class is first used. Each construction initialises JUCE at most once per process, sets up a
 * two-channel engine at 44100 Hz, then passes the asset, temp and result paths to the native core.
 * Analysis is started with a BPM and a chord-progression string, polled through statistic and
 * ended with stopAnalyzing; other members call native code directly.
 */
package com.ixbevik.livejam

import android.content.Context
import com.rmsl.juce.Java

class LiveJamEngine(
    context: Context,
    assetPath: String,
    tempPath: String,
    resultPath: String
) {
    companion object {
        init {
            System.loadLibrary("LiveJam")
        }

        /**
         * Lives in the companion, so it is shared by all instances and only the first engine
         * constructed calls initialiseJUCE.
         */
        private var juceInitialised = false
    }

    private val sampleRate = 44100

    init {
        if (!juceInitialised) {
            juceInitialised = true
            Java.initialiseJUCE(context)
        }
        setupEngine(2, sampleRate)
        setupLiveJamCoreWithAssetPath(assetPath, tempPath, resultPath)
    }

    private external fun setupEngine(channel: Int, sampleRate: Int)
    external fun exportJammingHistory(directory: String)
    external fun setJammingHistoryEnabled(isEnabled: Boolean)
    private external fun startLiveJamAnalyzeWithBpm(bpm: Int, chordProgression: String)
    private external fun getMonitorStatistic(): LiveJamStatistic?
    private external fun stopLiveJamAnalyze()

    external fun getDrumGain(): Float
    external fun getBassGain(): Float
    external fun setDrumGain(gain: Float)
    external fun setBassGain(gain: Float)
    external fun setBpm(bpm: Int)
    external fun setChordProgression(progression: String)
    external fun setPitchShift(shift: Int)
    private external fun setupLiveJamCoreWithAssetPath(assetPath: String, tempPath: String, resultPath: String)

    external fun registerBeatListener(listener: OnBeatChangedListener)
    external fun unregisterBeatListener()
    external fun reset()

    external fun setBassMute(value: Boolean)


    external fun setInitialMidiPattern(filePath: String?)
    external fun exportLastPattern(outputMidiFilePath: String?)
    external fun computeTrackSelection(outputPath: String?, buffer: FloatArray?)

    fun startAnalyzing(bpm: Int, chordProgression: String) {
        startLiveJamAnalyzeWithBpm(bpm, chordProgression)
    }

    /**
     * Each read calls into native code, and the result may be null; nothing is cached here.
     */
    val statistic: LiveJamStatistic?
        get() = getMonitorStatistic()

    fun stopAnalyzing() {
        stopLiveJamAnalyze()
    }
}
