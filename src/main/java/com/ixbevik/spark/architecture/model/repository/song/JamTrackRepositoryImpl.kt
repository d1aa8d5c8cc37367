/*
 * Keeps jam tracks in step between a remote user API and per-slot folders under the app's files
 * directory. Upload, rename, list and delete each return a cold Flow that makes its network call
 * on the IO dispatcher and emits one value. An ApiResult failure, or a success with no payload, is
 * thrown into the flow. Listing also rebuilds the local cache: it empties the jamtrack folder,
 * then downloads each track's MIDI zip and writes its meta as JSON. Every path helper builds on
 * the same lazily resolved base directory.
 */
package com.ixbevik.spark.architecture.model.repository.song

import android.content.Context
import api.IxbeVikApi
import com.google.gson.Gson
import com.ixbevik.aijam.AiJamConstants
import com.ixbevik.spark.architecture.model.data.song.JamTrack
import com.ixbevik.spark.architecture.model.data.song.JamTrackMeta
import com.ixbevik.spark.architecture.model.dto.song.jamtrack.toTrack
import com.ixbevik.spark.architecture.model.dto.song.jamtrack.toTrackList
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.writeBodyToFile
import helpers.toHttpMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import result.ApiResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.gear.JamTrackRepository
import java.io.File

class JamTrackRepositoryImpl(
    private val context: Context,
    private val gson: Gson,
    private val apiService: UserApiService,
    private val ixbeVikApi: IxbeVikApi,

    ) : JamTrackRepository {
    /**
     * Form-field names for the three multipart file parts sent by uploadTrack.
     */
    private val drumPatternName = "drum-pattern"
    private val bassPatternName = "bass-pattern"
    private val metaUploadName = "meta-upload-input"

    private val logger = PGLogger.getLogger().withTagPrefix(JamTrackRepositoryImpl::class.java.simpleName)

    override fun uploadTrack(
        slot: Int,
        drummerName: String,
        trackName: String,
        metaJsonPath: String,
        drumMidiPath: String,
        bassMidiPath: String,
    ): Flow<JamTrack> = flow {

        // These checks run inside the flow builder, so nothing happens until the flow is
        // collected, and the exceptions reach the collector rather than the caller of uploadTrack.
        if (metaJsonPath.isEmpty() || drumMidiPath.isEmpty() || bassMidiPath.isEmpty()) {
            throw IllegalStateException("File paths are empty! meta = $metaJsonPath, drum = $drumMidiPath, bass = $bassMidiPath")
        }

        val drumFile = File(drumMidiPath)
        val bassFile = File(bassMidiPath)

        if (drumFile.exists().not() || bassFile.exists().not()) {
            throw IllegalStateException("Drum or bass midi file doesn't exist!")
        }

        val metaFile = File(metaJsonPath)
        if (!metaFile.exists()) throw IllegalStateException("Meta json file doesn't exist!")

        // Both MIDI parts use the audio MIME type and the meta part uses the JSON one. Each part's
        // filename is taken from the file's own name on disk.
        val requestFileDrum = drumFile.asRequestBody(AiJamConstants.audioMimeType().toMediaType())
        val requestFileBass = bassFile.asRequestBody(AiJamConstants.audioMimeType().toMediaType())
        val requestFileMeta = metaFile.asRequestBody(AiJamConstants.jsonMimeType().toMediaType())

        val part1 = MultipartBody.Part.createFormData(drumPatternName, drumFile.name, requestFileDrum)
        val part2 = MultipartBody.Part.createFormData(bassPatternName, bassFile.name, requestFileBass)
        val part3 = MultipartBody.Part.createFormData(metaUploadName, metaFile.name, requestFileMeta)

        val response = apiService.putJamTrack(
            slotId = slot,
            drummerName = drummerName.toHttpMediaType(),
            trackName = trackName.toHttpMediaType(),
            filePart1 = part1,
            filePart2 = part2,
            filePart3 = part3,
        )

        // A Success whose inner data is null is also turned into an exception, so the flow either
        // emits a track or fails.
        val track = when (response) {
            is ApiResult.Success -> response.data.data?.toTrack() ?: throw IllegalStateException("Track is null!")
            is ApiResult.Failure -> throw response.exception
        }
        emit(track)
    }.flowOn(Dispatchers.IO)

    override fun renameTrack(slot: Int, newName: String): Flow<JamTrack> = flow {
        val response = apiService.renameJamTrack(
            slotId = slot,
            newName = newName.toHttpMediaType(),
        )

        val track = when (response) {
            is ApiResult.Success -> response.data.data?.toTrack() ?: throw IllegalStateException("Track is null!")
            is ApiResult.Failure -> throw response.exception
        }
        emit(track)
    }.flowOn(Dispatchers.IO)

    override fun getTracks(): Flow<List<JamTrack>> = flow {
        val response = apiService.getJamTracks()

        val trackList = when (response) {
            is ApiResult.Success -> response.data.data?.toTrackList() ?: throw IllegalStateException("Track list is null!")
            is ApiResult.Failure -> throw response.exception
        }

        // delete all local track files
        clearBaseDirectory()

        // Clearing happens only after the list request succeeds, so a failed request leaves the
        // old cache in place. downloadMidiFiles runs before saveJson because it creates the slot
        // folder that saveJson writes into. A track with no meta gets no meta.json.
        trackList.forEach { track ->
            downloadMidiFiles(track.slot, track.midiFileUrl)
            track.meta?.let { saveJson(it, track.slot) }
        }

        emit(trackList)
    }.flowOn(Dispatchers.IO)

    /**
     * Only the server copy is deleted here. The local slot folder is left until the next getTracks
     * clears the base directory.
     */
    override fun deleteTrack(slot: Int): Flow<Unit> = flow {
        when (val response = apiService.deleteJamTrackBySlot(slot)) {
            is ApiResult.Success -> Unit
            is ApiResult.Failure -> throw response.exception
        }
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * For example, slot 3 gives "<filesDir>/jamtrack/3", and the two helpers below add meta.json
     * and midi.zip inside that folder.
     */
    override fun getTrackDirectory(slot: Int): String {
        return "$baseDirectory/$slot"
    }

    fun getMetaJsonPath(slot: Int): String {
        return "$baseDirectory/$slot/meta.json"
    }

    override fun getMidiZipPath(slot: Int): String {
        return "$baseDirectory/$slot/midi.zip"
    }

    private val bufferSize = 4096
    /**
     * Lazy, so context.filesDir is read on first use rather than during construction.
     */
    private val baseDirectoryLazy: Lazy<String> = lazy { "${context.filesDir.absolutePath}/jamtrack" }
    private val baseDirectory: String get() = baseDirectoryLazy.value

    private fun clearBaseDirectory() {
        val baseDir = File(baseDirectory)

        // When the folder is missing it is created. Otherwise only its children are deleted and
        // the folder itself is kept. A null from listFiles simply skips the loop.
        if (baseDir.exists().not()) {
            baseDir.mkdir()
        } else {
            baseDir.listFiles()?.forEach {
                it.deleteRecursively()
            }
        }
    }

    private fun saveJson(meta: JamTrackMeta, slot: Int) {
        val json = gson.toJson(meta)
        val filePath = File(getMetaJsonPath(slot))

        logger.logDebug("[JamTrackRepositoryImpl][saveJson] json = $json")
        logger.logDebug("[JamTrackRepositoryImpl][saveJson] filePath = ${filePath.absolutePath}")
        // outputStream replaces any existing meta.json, and use closes the writer even if the
        // write throws.
        filePath.outputStream().bufferedWriter().use {
            it.write(json)
        }
    }

    private suspend fun downloadMidiFiles(slot: Int, url: String) {
        // create directory
        val dir = File("$baseDirectory/$slot")
        // mkdir creates only this last level, which relies on clearBaseDirectory having already
        // created the base folder.
        if (dir.exists().not()) {
            dir.mkdir()
        }

        // remove the old file
        val filePath = getMidiZipPath(slot)
        val file = File(filePath)
        if (file.exists()) file.delete()

        val response = ixbeVikApi.downloadFile(url)
        // A missing body throws and aborts the whole getTracks flow. Tracks after this one are not
        // downloaded, and the list is not emitted.
        val body = response.body() ?: throw IllegalStateException("The response is null")
        File(filePath).writeBodyToFile(body)
        logger.logDebug("[JamTrackRepositoryImpl][downloadFile] $filePath")
    }
}
