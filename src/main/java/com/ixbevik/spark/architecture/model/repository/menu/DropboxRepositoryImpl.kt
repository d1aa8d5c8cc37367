package com.ixbevik.spark.architecture.model.repository.menu

import android.content.Context
import android.content.SharedPreferences
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.WriteMode
import com.ixbevik.spark.architecture.exception.NoDropboxPermissionException
import com.ixbevik.spark.architecture.exception.NoInternetException
import com.ixbevik.spark.architecture.exception.NoSparkFolderException
import com.ixbevik.spark.architecture.exception.NotEnoughCloudSpaceException
import com.ixbevik.spark.architecture.exception.UnknownDropboxException
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.NetworkChecker
import com.ixbevik.spark.utilities.copyRecursively
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger
import okhttp3.OkHttpClient
import app.menu3.BackupRepository
import app.secure.SecurePreferences
import app.util.ZipHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Implementation of the [BackupRepository] interface that uses the Dropbox API to manage user backups.
 * This class provides methods to link to the Dropbox account, store authentication results, and sync data with Dropbox.
 */
class DropboxRepositoryImpl(private val context: Context, private val legacyPreferences: SharedPreferences) :
    BackupRepository {

    // Keys to store tokens and expiry in preferences
    private val accessTokenKey = "KEY_DROP_BOX_ACCESS_TOKEN"
    private val refreshTokenKey = "KEY_DROP_BOX_REFRESH_TOKEN"
    private val expiresAtKey = "KEY_DROP_BOX_EXPIRES_AT"

    // Secure preferences for Dropbox credentials
    private val preferences: SharedPreferences by lazy {
        SecurePreferences.create(context, "dropbox_secure_prefs")
    }

    /**
     * This block runs after the key properties above it are initialised. Declaring it before them
     * would leave the keys null when removal runs. Tokens are read and written only through the
     * secure preferences.
     */
    init {
        // Remove the Dropbox token keys from the legacy preferences.
        legacyPreferences.edit()
            .remove("KEY_DROP_BOX_TOKEN")
            .remove(accessTokenKey)
            .remove(refreshTokenKey)
            .remove(expiresAtKey)
            .apply()
    }

    // Names for the backup file and its extension
    private val backupName = "preset_backup"
    private val zipExtension = ".zip"

    // Preset folder names to back up
    private val presetFileNames = PresetManager2.getInstance(context).sources.map { it.dirPath }

    // Network monitoring utility
    private val connectivity: NetworkChecker by lazy { NetworkChecker.getInstance(this.context) }

    private val client: DbxRequestConfig by lazy { createClient() }

    private fun createClient(): DbxRequestConfig {
        return DbxRequestConfig.newBuilder("com.ixbevik.spark/4.6.1.8297")
            .withHttpRequestor(OkHttp3Requestor(httpClient()))
            .build()
    }

    /**
     * Dropbox's own client, or with the host setting one that sends each call to that host (a server of
     * its own certificate, which Dropbox's pinned roots would refuse).
     */
    private fun httpClient(): OkHttpClient = AppConfig.hostOverride?.let { host ->
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(request.url.toString().replaceFirst(request.url.host, host)).build())
        }.build()
    } ?: OkHttp3Requestor.defaultOkHttpClient()

    private fun saveCredentials(credentials: DbxCredential) {
        // Persist credentials into the secure preferences
        preferences.edit()
            .putString(accessTokenKey, credentials.accessToken)
            .apply {
                credentials.refreshToken?.let { putString(refreshTokenKey, it) }
                credentials.expiresAt?.let { putLong(expiresAtKey, it) }
            }
            .apply()
    }

    private fun <T> runAndSaveCredentials(credentials: DbxCredential, block: (DbxClientV2) -> T): T {
        val session = DbxClientV2(client, credentials)
        val result = block(session)
        // Credentials are saved only after the block returns, so their state at the end of the
        // session is what gets persisted. If the block throws, nothing is saved.
        saveCredentials(credentials)
        return result
    }

    private fun findBackupFile(session: DbxClientV2): FileMetadata? {
        var result = session.files().listFolder("")
        // The loop returns the first entry named exactly preset_backup.zip that is a FileMetadata.
        // A folder with that name is skipped. It gives null once the result's c() is false.
        while (true) {
            result.entries.forEach { entry ->
                Logger.debug("File: ${entry.name}, path = ${entry.pathLower}")
                if (entry.name == backupName + zipExtension) {
                    (entry as? FileMetadata)?.let { backupFileMeta ->
                        Logger.debug("File found!")
                        return backupFileMeta
                    }
                }
            }
            if (!result.hasMore) return null
            result = session.files().listFolderContinue(result.cursor)
        }
    }

    private fun downloadBackup(session: DbxClientV2, tempFile: File): FileMetadata {
        val backupFileMeta = findBackupFile(session) ?: throw NoSparkFolderException()
        Logger.debug("Temp file: $tempFile")
        FileOutputStream(tempFile).use { fos ->
            return session.files().download(backupFileMeta.pathLower, backupFileMeta.rev)
                .download(fos)
        }
    }

    private fun uploadBackup(zipFile: File, tempFolder: File, session: DbxClientV2) {
        // Check cloud storage space before uploading
        val usage = session.users().spaceUsage
        val allocation = usage.allocation
        val freeSpace = when {
            allocation.isIndividual -> allocation.individualValue.allocated - usage.used
            allocation.isTeam -> allocation.teamValue.allocated - allocation.teamValue.used
            else -> Long.MAX_VALUE
        }
        if (freeSpace < zipFile.length()) throw NotEnoughCloudSpaceException()

        try {
            FileInputStream(zipFile).use { fis ->
                if (findBackupFile(session) != null) {
                    Logger.debug("Existing backup zip file will be overwritten.")
                } else {
                    Logger.debug("No backup zip file, no need to delete it.")
                }

                session.files().uploadBuilder("/$backupName$zipExtension")
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(fis)

                // Cleanup temporary files after successful upload
                zipFile.delete()

                if (tempFolder.exists()) {
                    tempFolder.deleteRecursively()
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            // On any failure, local temp files are removed and the error is rethrown as
            // UnknownDropboxException, so callers see a single type.
            if (zipFile.exists()) zipFile.delete()
            if (tempFolder.exists()) tempFolder.deleteRecursively()
            throw UnknownDropboxException("Zip file failed! ${e.message}")
        }
    }

    private fun loadCredentials(): DbxCredential? {

        val accessToken = preferences.getString(accessTokenKey, null)
        // Null or empty both count as unlinked; callers turn the null into
        // NoDropboxPermissionException.
        if (accessToken.isNullOrEmpty()) return null
        val refreshToken = preferences.getString(refreshTokenKey, null)
        // A missing key gives null, not 0, so a stored expiry of 0 and no stored expiry stay
        // distinct.
        val expiresAt = if (preferences.contains(expiresAtKey)) preferences.getLong(expiresAtKey, 0L) else null
        return DbxCredential(accessToken, expiresAt, refreshToken, "YOUR_DROPBOX_APP_KEY", null)
    }


    /**
     * Checks if the app is currently linked to a Dropbox account.
     *
     * @return True if linked, false otherwise.
     */
    override fun isLinked(): Boolean {
        // Only the access token decides the linked state.
        return !preferences.getString(accessTokenKey, null).isNullOrEmpty()
    }

    /**
     * Initiate the authentication process.
     */
    override fun linkDropbox(context: Context) {
        Auth.startOAuth2PKCE(context, "YOUR_DROPBOX_APP_KEY", client, emptyList())
    }

    /**
     * Generates a flow that restores the last backup from Dropbox. The backup file is downloaded and extracted into
     * the internal storage directories for presets.
     */
    override fun restoreFromDropbox(): Flow<Unit> = flow {
        if (!connectivity.hasInternetCapability()) throw NoInternetException()

        val credentials = loadCredentials() ?: throw NoDropboxPermissionException()

        val backupZipFile = File(context.cacheDir, backupName + zipExtension)
        runAndSaveCredentials(credentials) { session ->
            downloadBackup(session, backupZipFile)
        }

        // These hold the source being processed when an exception occurs, so the catch restores
        // that source's snapshot.
        var presetsRoot: File? = null
        var backupFolder: File? = null
        try {
            // Unzip the downloaded backup to restore presets
            ZipHelper.extractZip(backupZipFile, context.cacheDir.absolutePath)
            // The archive is expected to unpack into a folder named like backupName, the same
            // folder backupToDropbox zips.
            val tempPresetRoot = File(context.cacheDir, backupName)
            var isRestored = false
            val hasSourceFolders = PresetManager2.getInstance(context).sources.any { File(tempPresetRoot, it.dirPath).exists() }
            PresetManager2.getInstance(context).sources.forEach { source ->
                val sourceRoot = File(context.filesDir, source.dirPath)
                val sourceBackup = File(context.cacheDir, "${source.dirPath}_backup")
                presetsRoot = sourceRoot
                backupFolder = sourceBackup
                if (sourceRoot.exists()) {
                    // The current presets are snapshotted before being overwritten.
                    sourceRoot.copyRecursively(sourceBackup)
                }
                Logger.debug("Presets root: $presetsRoot")

                // A matching subfolder restores that source. Otherwise, if nothing is restored
                // yet and the backup holds no source folder, the whole extracted root goes into
                // this source. With sources A and B and a backup holding only B, A is left as it
                // is and B gets its own folder.
                File(tempPresetRoot, source.dirPath).apply {
                    if (exists()) {
                        isRestored = true
                        sourceRoot.mkdirs()
                        this.copyRecursively(sourceRoot)
                        source.reloadPresets()
                    } else if (!isRestored && !hasSourceFolders) {
                        // Without a matching folder, restore the whole extracted backup once
                        sourceRoot.mkdirs()
                        tempPresetRoot.copyRecursively(sourceRoot)
                        source.reloadPresets()
                        isRestored = true
                    }
                }
                // The snapshot is dropped once this source is done.
                if (sourceBackup.exists()) sourceBackup.deleteRecursively()
            }

            Logger.debug("File unzipped!")
            backupZipFile.delete()
            tempPresetRoot.deleteRecursively()

        } catch (e: Exception) {
            backupFolder?.let { folder ->
                if (folder.exists()) {
                    presetsRoot?.let { root -> folder.copyRecursively(root) }
                    folder.deleteRecursively()
                }
            }
            if (backupZipFile.exists()) backupZipFile.delete()
            Logger.error(e)
            throw UnknownDropboxException("Unzip file failed! ${e.message}")
        }
        emit(Unit)
    }

    /**
     * Stores the result of the authentication process.
     */
    override fun storeAuthResult() {
        // Without an auth result, nothing is saved and the stored credentials stay as they were.
        val credentials = Auth.getDbxCredential() ?: return
        saveCredentials(credentials)
    }

    /**
     * Generates a flow that backs up user data to Dropbox. This involves checking connectivity, copying the preset
     * folders into a zip file and uploading it to the user's Dropbox account.
     */
    override fun backupToDropbox(): Flow<Unit> = flow {
        if (!connectivity.hasInternetCapability()) throw NoInternetException()
        val credentials = loadCredentials() ?: throw NoDropboxPermissionException()

        val parentFolder = File(context.cacheDir, backupName)
        if (parentFolder.exists()) parentFolder.deleteRecursively()
        presetFileNames.forEach {
            File(context.filesDir, it).apply {
                if (exists()) {
                    // The staging folder is created only when at least one preset folder exists.
                    parentFolder.mkdir()
                    this.copyRecursively(File(parentFolder, it))
                }
            }
        }
        val backupZipFile = File(context.cacheDir, backupName + zipExtension)
        ZipHelper.zipFolder(parentFolder, backupZipFile)

        // uploadBackup deletes the zip and staging folder whether it succeeds or fails.
        runAndSaveCredentials(credentials) { session ->
            uploadBackup(backupZipFile, parentFolder, session)
        }

        emit(Unit)
    }

    /**
     * Unlinks the Dropbox account from the app, removing stored credentials.
     */
    override fun unLinkDropbox(): Flow<Unit> = flow {
        val credentials = loadCredentials()
        // With no stored credentials, the flow still completes normally.
        if (credentials == null) {
            emit(Unit)
            return@flow
        }
        // Keys are removed before the remote call, so the app is unlinked locally even if that
        // call throws.
        preferences.edit()
            .remove(accessTokenKey)
            .remove(refreshTokenKey)
            .remove(expiresAtKey)
            .apply()
        val session = DbxClientV2(client, credentials)
        session.auth().tokenRevoke()
        emit(Unit)
    }
}
