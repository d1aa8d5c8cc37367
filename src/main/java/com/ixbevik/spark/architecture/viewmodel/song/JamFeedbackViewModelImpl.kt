/*
 * Uploads a live-jam feedback bundle and builds the feedback page URL. exportSong records the uuid
 * and directory, marks the upload as loading and starts uploadLiveJamFeedback, which collects the
 * repository's zip-packing flow. Success clears the stored pair, so saveSong, the retry path, then
 * does nothing until the next export. uploadState carries the result of each attempt, and
 * uploadingState is a flag that is true after a failure and false after a success. buildFileName
 * is separate from the upload and reads login and profile data from the cloud object.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import android.net.Uri
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gear.FeedbackRepository
import logging.Logger
import app.looper2.SongFileViewModel
import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AppConfig
import java.io.File
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class JamFeedbackViewModelImpl(
    private val feedbackRepository: FeedbackRepository,
    private val cloud: PGEvreTia
) : ViewModel(), SongFileViewModel {

    /**
     * Kept together with uuid so saveSong can retry the last export; null means there is nothing
     * to retry.
     */
    private var jammingHistoryDirectory: File? = null

    private val feedbackUrl = "https://${AppConfig.getSparkHost()}/feedback"
    private val layoutKey = "layout"
    private val phoneValue = "phone"
    private val tabletValue = "tablet"
    private val emailKey = "email"
    private val drummerKey = "drummer"
    private val deviceKey = "device"
    private val appVersionKey = "app_version"
    private val uuidKey = "uuid"

    @Suppress("SpellCheckingInspection")
    private var uuid = ""

    private val uploadState = SingleEventLiveData<State<Boolean>>()

    /**
     * Starts false, becomes true when an upload fails and false when one succeeds; setAutoSave can
     * overwrite it at any time.
     */
    private val uploadingState = MutableLiveData(false)

    override fun setAutoSave(autoSave: Boolean) {
        uploadingState.postValue(autoSave)
    }

    override fun getExportStatus(): SingleEventLiveData<State<Boolean>> = uploadState

    override fun getSongFiles(): MutableLiveData<Boolean> = uploadingState

    /**
     * This method is used to upload the user's live jam feedback to the server.
     *
     * @param uuid The jam UUID.
     * @param file The jamming history directory.
     */
    private fun uploadLiveJamFeedback(uuid: String, file: File) {
        Logger.factoryNonNull.log("[JamFeedbackViewModelImpl][internalUploadLiveJamFeedback]")

        viewModelScope.launch {
            feedbackRepository.packLiveJamZipForUploading(uuid, file)
                .catch {
                    // uuid and directory are left in place here, so a later saveSong retries with
                    // the same pair.
                    uploadState.postValue(State.error(it))
                    uploadingState.postValue(true)
                }.collect {
                    uploadState.value = State.success(true)
                    uploadingState.postValue(false)
                    // Clearing both makes a later saveSong return early until exportSong supplies
                    // new values.
                    this@JamFeedbackViewModelImpl.uuid = ""
                    jammingHistoryDirectory = null
                }
        }
    }

    /** Returns the feedback page URL with the layout, user, device and version parameters.  */
    override fun buildFileName(isTablet: Boolean, drummerName: String, uuid: String?): String {

        // For example, a logged-in tablet user with a uuid gets
        // layout=tablet&email=…&drummer=…&device=…&app_version=…&uuid=…, while a guest on a phone
        // with a null uuid gets only layout, drummer, device and app_version.
        val deviceType = if (isTablet) tabletValue else phoneValue
        var email: String? = null
        // The email parameter is added only when the user is logged in and a profile exists;
        // otherwise it is left out of the URL.
        if (cloud.isLoggedIn) {
            val userInfo = cloud.userProfile
            if (userInfo != null) {
                email = userInfo.email
            }
        }
        val builder = StringBuilder(feedbackUrl)
        builder.append("?")

        builder.append(layoutKey + "=" + deviceType)
        if (email != null) {
            // Uri.encode escapes reserved characters such as @, & and spaces, so user text cannot
            // break the query string.
            builder.append("&" + emailKey + "=" + Uri.encode(email))
        }
        builder.append("&" + drummerKey + "=" + Uri.encode(drummerName))
        builder.append("&" + deviceKey + "=" + Uri.encode(Build.MODEL))
        builder.append("&" + appVersionKey + "=4.6.1.8297")

        // A null uuid leaves out the parameter entirely.
        if (uuid != null) {
            builder.append("&" + uuidKey + "=" + uuid)
        }
        return builder.toString()
    }

    override fun saveSong() {

        Logger.factoryNonNull.log("[JamFeedbackViewModelImpl][reUploadLiveJamFeedback]")
        // Copied into a local so the null check and the upload use the same value. Unlike
        // exportSong, this retry does not post a loading state first.
        val jammingHistoryDirectory = this@JamFeedbackViewModelImpl.jammingHistoryDirectory
            ?: return

        uploadLiveJamFeedback(uuid, jammingHistoryDirectory)
    }

    override fun exportSong(uuid: String, jammingHistoryDirectory: File) {
        // Loading is set with value, so this call must happen on the main thread, and it is set
        // before the coroutine starts.
        uploadState.value = State.loading()
        this.uuid = uuid
        this.jammingHistoryDirectory = jammingHistoryDirectory
        uploadLiveJamFeedback(
            uuid,
            jammingHistoryDirectory
        )
    }
}
