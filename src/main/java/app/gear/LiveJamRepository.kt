/*
 * The live jam engine's controls. initialize and start answer with Flows. The tempo and chord
 * progression can be set one at a time or passed together to start. Drum and bass gains are Floats
 * with getters and setters.
 */
package app.gear

import com.ixbevik.livejam.LiveJamStatistic
import kotlinx.coroutines.flow.Flow

/** The live jam engine: real-time drum and bass accompaniment that follows what the user plays. */
interface LiveJamRepository {
    fun initialize(): Flow<Unit>
    val liveJamPath: String
    fun setInitialMidiPattern(filePath: String)
    fun setBpm(bpm: Int)
    fun setChordProgression(progression: String)
    fun start(bpm: Int, chordProgression: String): Flow<Unit>
    fun stop()
    fun reset()
    /**
     * Takes the output MIDI file path, while exportJammingHistory takes none and its path comes
     * from getJammingHistoryPath.
     */
    fun exportLastPattern(outputMidiFilePath: String): Boolean
    fun exportJammingHistory(): Boolean
    fun getJammingHistoryPath(): String
    fun setDrumGain(gain: Float)
    fun getDrumGain(): Float
    fun setBassGain(gain: Float)
    fun getBassGain(): Float
    fun setBassMute(mute: Boolean)
    fun setPitchShift(shift: Int)
    /**
     * A Flow of Int beat values.
     */
    fun getBeatChangedPublisher(): Flow<Int>
    /**
     * Nullable, so callers must handle the engine having no statistics.
     */
    fun getMonitoringStatistics(): LiveJamStatistic?
    fun computeTrackSelection(outputDirectoryPath: String, buffer: FloatArray)
}
