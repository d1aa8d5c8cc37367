/*
 * The live jam screen's view model contract. State reaches the screen through MutableLiveData for
 * loading, volume and playback, and through SingleEventLiveData for one-shot Boolean signals.
 * Tempo and chord progression enter through startLiveJam or restart.
 */
package app.looper2

import androidx.lifecycle.MutableLiveData
import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.song.ComplexityLevel
import com.ixbevik.spark.architecture.model.data.song.VolumeLevel

/** Live jam: the engine's session, its tempo, transposition, gains, statistics and exports. */
interface PlaybackViewModel {
    fun getStatusText(): String
    fun getIndex(): Int
    fun setIndex(index: Int)
    fun getCount(): Int
    fun reset()
    /**
     * Carries a ComplexityLevel despite its name.
     */
    fun getLoadingState(): MutableLiveData<ComplexityLevel>
    fun getVolumeLevel(): MutableLiveData<VolumeLevel>
    fun getPlaybackState(): MutableLiveData<Int>
    /**
     * A SingleEventLiveData, like getProgress and getPosition.
     */
    fun getPlaybackInfo(): SingleEventLiveData<Boolean>
    fun exportJammingHistory()
    fun getSubtitle(): String
    fun pause()
    fun isRepeating(): Boolean
    fun isPlaying(): Boolean

    /**
     * value may be null, which keeps the current chord progression.
     */
    fun restart(value: String? = null)
    fun isLoading(): MutableLiveData<Boolean>
    fun setShuffle(enabled: Boolean)
    fun getSongName(): String
    fun setVolume(value: Float)
    fun setLabel(chordProgression: String)
    fun getVolume(): Float
    fun restartWithDefaultSettings()
    fun skipForward()
    /**
     * Tempo is an Int here, while setSpeed takes a Float.
     */
    fun startLiveJam(tempo: Int, chordProgression: String)
    fun init()
    fun startMonitoringStatics()
    fun getSpeed(): Float
    fun getProgress(): SingleEventLiveData<Boolean>
    fun getPosition(): SingleEventLiveData<Boolean>
    fun getArtist(): String
    fun setSpeed(value: Float)
    fun setMuted(value: Boolean)
    fun setProgress(progress: Int)
    fun setName(filePath: String)
    /**
     * Takes a directory and a file name separately, while the repository's exportLastPattern takes
     * one file path.
     */
    fun exportLastPattern(outputMidiDirPath: String, fileName: String)
}
