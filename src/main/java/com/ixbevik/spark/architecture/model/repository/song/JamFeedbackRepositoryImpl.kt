/*
 * Packs a jam history directory into a zip in the app cache and uploads it to the API as one
 * multipart form part. The flow from packLiveJamZipForUploading runs the steps in order on the IO
 * dispatcher: it recreates a fixed temp folder, copies the history into it, zips that folder's
 * contents into a fixed cache file, uploads the file, then emits once. Because the folder and zip
 * names are fixed, each run overwrites the previous run's files.
 */
package com.ixbevik.spark.architecture.model.repository.song

import android.content.Context
import app.api.UserLibraryApi
import com.ixbevik.aijam.AiJamConstants
import com.ixbevik.spark.utilities.copyRecursively
import app.gear.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.util.ZipHelper
import java.io.File

class JamFeedbackRepositoryImpl(private val context: Context, private val api: UserLibraryApi) : FeedbackRepository {

    /**
     * The path is resolved on first use and then reused for every later call.
     */
    private val tempDirPathLazy = lazy { buildTempDirPath() }
    private val zipFileName = "midi.zip"
    private val uploadFieldName = "zip-upload-input"

    /**
     * Deleting any leftover copy first keeps files from an earlier jam out of this zip.
     */
    private fun recreateTempDir(): File {
        val tempDir = File(getTempDirPath())
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }
        tempDir.mkdir()
        return tempDir
    }

    private fun getTempDirPath() = tempDirPathLazy.value

    /**
     * Only clears an old zip; the file itself is not created here.
     */
    private fun prepareZipFile(): File {
        val zipFile = File(context.cacheDir, zipFileName)
        if (zipFile.exists()) {
            zipFile.delete()
        }
        return zipFile
    }

    private fun buildTempDirPath(): String {
        return context.cacheDir.absolutePath + "/feedback_temp"
    }

    private suspend fun uploadZip(uuid: String, zipFile: File) {
        val requestBody = zipFile.asRequestBody(AiJamConstants.uploadMediaType().toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData(uploadFieldName, zipFile.name, requestBody)
        api.submitFeedback(uuid, part)
    }

    /**
     * The flow is cold, so nothing runs until it is collected. A missing directory or a failure at
     * any step ends the flow with that exception and nothing is emitted.
     */
    override fun packLiveJamZipForUploading(uuid: String, jammingHistoryDirectory: File): Flow<Unit> {
        return flow {
            if (!jammingHistoryDirectory.exists()) {
                throw Exception("Jamming history directory doesn't existed.")
            }

            // 1. build temp directory
            val tempDir = recreateTempDir()
            // 2. copy src folder to temp
            jammingHistoryDirectory.copyRecursively(tempDir)
            // 3. compress
            val zipFile = prepareZipFile()
            ZipHelper.zipFolderContents(tempDir, zipFile)
            // 4. upload
            uploadZip(uuid, zipFile)
            // 5. signal completion
            emit(Unit)
        }.flowOn(Dispatchers.IO)
    }
}
