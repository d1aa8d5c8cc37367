package app.gear

import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats
import com.ixbevik.spark.architecture.model.data.song.JamTrackFile
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.Flow
import result.ApiResult

/** The AI jam service: drum and bass tracks made for what the user played, kept in a track directory. */
interface AiJamRepository {
    fun startJamMidi(source: String, dest: String, drummer: String, index: Int, beats: Beats, bars: Bars): Flow<ApiResult<ZipInputStream>>
    fun requestModifiedMidi(midiSource: String, midiDest: String, drummer: String, meta: String): Flow<ApiResult<File>>
    fun getTrackDirectory(): String
    fun getTrackFolder(index: Int): File?
    fun getTrackSelectionList(drummer: String, bpm: String, beats: String, bars: String, jamSource: File): Flow<List<JamTrackFile>>
    fun getTrackSelectionList(): List<JamTrackFile>
}
