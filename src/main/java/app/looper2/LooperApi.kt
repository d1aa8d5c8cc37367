package app.looper2

import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.Flow
import result.ApiResult

/** The AI jam's generation, as AiJamViewModel offers it: a song's MIDI made anew for its chords, or a jam from a take. */
interface LooperApi {
    fun generateFromMidi(midiSource: String, midiDest: String, drummer: String, meta: String): Flow<ApiResult<File>>
    fun generateFromParams(source: String, dest: String, drummer: String, bpm: Int, beats: Beats, bars: Bars): Flow<ApiResult<ZipInputStream>>
}
