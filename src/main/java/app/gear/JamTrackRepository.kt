package app.gear

import com.ixbevik.spark.architecture.model.data.song.JamTrack
import kotlinx.coroutines.flow.Flow

/** The user's jam tracks in the amp's slots, kept on the backend with their MIDI files on disk. */
interface JamTrackRepository {
    fun uploadTrack(
        slot: Int,
        drummerName: String,
        trackName: String,
        metaJsonPath: String,
        drumMidiPath: String,
        bassMidiPath: String,
    ): Flow<JamTrack>

    fun renameTrack(slot: Int, newName: String): Flow<JamTrack>

    fun getTracks(): Flow<List<JamTrack>>

    fun deleteTrack(slot: Int): Flow<Unit>

    fun getTrackDirectory(slot: Int): String

    fun getMidiZipPath(slot: Int): String
}
