/*
 * Exposes the choosable tracks as observable load state, with one request method for each jam
 * kind, and resolves a track by its index in that list to a file, which may be null.
 */
package app.looper2

import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.TrackSelectionInfo
import java.io.File

/** Smart jam's and live jam's generated tracks to choose from. */
interface TrackSelectionViewModel {
    val state: MutableLiveData<State<List<TrackSelectionInfo>>>

    fun getTrackFile(index: Int): File?

    fun getLiveJamTrackSelectionList(tempoInt: Int, chordProgression: String, buffer: FloatArray)

    fun getSmartTrackSelectionList(drummer: String, bpm: String, beats: String, bars: String, jamSource: File)
}
