/*
 * Sends multipart uploads to MidiApi and saves each response body as a file on disk. Each
 * operation builds form parts from strings and a File, calls one api method, throws if the
 * response body is null, and otherwise writes the body with writeBodyToFile. uploadTone returns a
 * cold flow that runs on Dispatchers.Default and emits a ZipInputStream over the saved zip, so its
 * errors reach whoever collects the flow. The two suspend functions wrap the whole call in try and
 * turn any Exception into ApiResult.Failure.
 */
package com.ixbevik.spark.architecture.model.source

import com.ixbevik.aijam.AiJamConstants as UserInfo
import com.ixbevik.spark.utilities.writeBodyToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.api.MidiApi
import result.ApiResult
import java.io.File
import java.util.zip.ZipInputStream

class AIJamApiServiceImpl(
    private val api: MidiApi
) : ToneFileSource {

    /**
     * Uploads a jam source and emits the downloaded track selection zip.
     */
    override fun uploadTone(
        drummer: String,
        bpm: String,
        beats: String,
        bars: String,
        jamSource: File,
        jamSelectionTemp: File
    ): Flow<ZipInputStream> = flow {
        val requestFile =
            jamSource.asRequestBody(UserInfo.audioMimeType().toMediaTypeOrNull())
        // The file's own name goes out as the part filename, under the form field
        // "audio-upload-input".
        val body = MultipartBody.Part.createFormData(
            "audio-upload-input", jamSource.name, requestFile
        )

        // Arguments are passed by position, so their order must match the parameter order of
        // selectTracks.
        val response = api.selectTracks(
            drummer.toRequestBody(MultipartBody.FORM),
            bpm.toRequestBody(MultipartBody.FORM),
            beats.toRequestBody(MultipartBody.FORM),
            bars.toRequestBody(MultipartBody.FORM),
            body
        )

        // Retrofit gives a null body for an unsuccessful response, so an HTTP error becomes an
        // exception thrown to the collector.
        val retrofitResponseBody = response.body() ?: throw Exception("Download selection files failed!")
        // Deleting and recreating the folder means each call writes trackselection.zip into an
        // empty directory.
        if (jamSelectionTemp.exists()) jamSelectionTemp.deleteRecursively()
        jamSelectionTemp.mkdirs()
        val zipFile = File(jamSelectionTemp.absolutePath + "/trackselection.zip")
        zipFile.writeBodyToFile(retrofitResponseBody)
        // The stream is opened here but never closed, so the collector owns it and must close it.
        emit(ZipInputStream(zipFile.inputStream()))
    }.flowOn(Dispatchers.Default)

    /**
     * Uploads a midi file with its metadata and writes the returned midi to [destination].
     */
    override suspend fun uploadAudio(
        chordProgression: String,
        midiFile: File,
        metaJson: String,
        destination: File
    ): ApiResult<File> = try {
        val requestFile =
            midiFile.asRequestBody(UserInfo.audioMimeType().toMediaTypeOrNull())
        val metaRequestFile =
            metaJson.toRequestBody(UserInfo.jsonMimeType().toMediaTypeOrNull())
        val chordBody = chordProgression.toRequestBody(MultipartBody.FORM)
        val midiBody = MultipartBody.Part.createFormData(
            "midi-upload-input",
            midiFile.name,
            requestFile
        )
        // The metadata part is always named "meta.json", whatever metaJson contains.
        val metaBody = MultipartBody.Part.createFormData(
            "meta-upload-input",
            "meta.json",
            metaRequestFile
        )

        val response = api.modifyChordProgression(chordBody, midiBody, metaBody)

        // When this throws, the catch below turns it into a Failure instead of letting it escape.
        val responseBody = response.body() ?: throw Exception("Modify midi failed!")
        // The safe call skips directory creation when destination has no parent path.
        destination.parentFile?.mkdirs()
        destination.writeBodyToFile(responseBody)

        ApiResult.Success(destination)
    } catch (e: Exception) {
        ApiResult.Failure(e)
    }

    /**
     * Uploads a jam source with its parameters and writes the response to [destination].
     */
    override suspend fun uploadMetadata(
        title: String,
        bpm: String,
        beats: String,
        bars: String,
        key: String,
        jamSource: File,
        destination: File
    ): ApiResult<File> = try {
        val requestFile =
            jamSource.asRequestBody(UserInfo.audioMimeType().toMediaTypeOrNull())
        // prepare RequestBody
        val titleBody = title.toRequestBody(MultipartBody.FORM)
        val bpmBody = bpm.toRequestBody(MultipartBody.FORM)
        val beatsBody = beats.toRequestBody(MultipartBody.FORM)
        val barsBody = bars.toRequestBody(MultipartBody.FORM)
        val keyBody = key.toRequestBody(MultipartBody.FORM)
        // MultipartBody.Part is used to send also the actual file name
        val body =
            MultipartBody.Part.createFormData("audio-upload-input", jamSource.name, requestFile)

        // The five text parts and the file part must stay in the positional order that
        // uploadSongStructure declares.
        val response =
            api.uploadSongStructure(titleBody, bpmBody, beatsBody, barsBody, keyBody, body)

        val responseBody = response.body() ?: throw Exception("Upload jam source failed!")
        destination.parentFile?.mkdirs()
        destination.writeBodyToFile(responseBody)

        ApiResult.Success(destination)
    } catch (e: Exception) {
        ApiResult.Failure(e)
    }
}
