/*
 * Reports whether an on-demand asset pack is on the device and downloads it as a Flow of
 * DownloadState through the Play Core asset pack manager. downloadModule either emits completion
 * at once when the pack's assets path exists, or registers a listener, starts a fetch and passes
 * each status to handleTransferState. That handler also keeps the downloadingStates map that
 * isDownloading reads.
 */
package com.ixbevik.spark.architecture.model.repository

import android.app.Activity
import android.content.Context
import app.repository.AssetPackRepository
import app.repository.ModuleName
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.ixbevik.spark.utilities.PGLogger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

class AssetPackRepositoryImpl(context: Context) : AssetPackRepository {

    var assetPackManager: AssetPackManager = AssetPackManagerFactory.getInstance(context)
        private set
    /**
     * Set true on each DOWNLOADING update and false on COMPLETED, FAILED or CANCELED; a module
     * with no entry reports that it is not downloading.
     */
    private val downloadingStates = mutableMapOf<ModuleName, Boolean>()

    /**
     * Null when the pack has no location or its location has no assets path; either case makes
     * downloadModule start a fetch.
     */
    private fun getAssetsPath(moduleName: ModuleName): String? {
        return assetPackManager.getPackLocation(moduleName.value)?.assetsPath()
    }

    override fun isDownloading(moduleName: ModuleName) = downloadingStates[moduleName] ?: false

    /**
     * The path check runs when this method is called, while the fetch only starts once the
     * returned flow is collected.
     */
    override fun downloadModule(moduleName: ModuleName): Flow<DownloadState> {
        val assetsPath = getAssetsPath(moduleName)
        return if (assetsPath == null) {
            callbackFlow {
                // Sent before the listener is registered, so a collector always sees Idle before
                // any transfer state.
                this.trySend(DownloadState.Idle)
                val assetPackStateUpdateListener = AssetPackStateUpdateListener { state ->
                    handleTransferState(
                        this@AssetPackRepositoryImpl,
                        moduleName,
                        this@callbackFlow,
                        state
                    )
                }
                // Registered before fetch, so no update that the fetch triggers is missed.
                assetPackManager.registerListener(assetPackStateUpdateListener)
                assetPackManager.fetch(listOf(moduleName.value))

                // The handler never closes the channel, so the listener stays registered and the
                // flow stays open after DownloadComplete until the collector cancels.
                awaitClose { assetPackManager.unregisterListener(assetPackStateUpdateListener) }
            }
        } else {
            // The pack is already on disk: one DownloadComplete, with no listener and no change to
            // downloadingStates.
            flow {
                emit(DownloadState.DownloadComplete(moduleName))
            }
        }
    }

    /**
     * Only DOWNLOADING, COMPLETED, FAILED and WAITING_FOR_WIFI send a state; the other statuses,
     * CANCELED among them, are only logged.
     */
    private fun handleTransferState(
        impl: AssetPackRepositoryImpl,
        moduleName: ModuleName,
        producer: ProducerScope<DownloadState>,
        state: AssetPackState
    ) {
        PGLogger.logger.logInfo("TRANSFERRING=${state.status()}")
        when (state.status()) {
            AssetPackStatus.UNKNOWN -> {
                PGLogger.logger.logInfo("UNKNOWN=")
            }

            AssetPackStatus.PENDING -> {
                PGLogger.logger.logInfo("Pending")
            }

            AssetPackStatus.DOWNLOADING -> {
                // Percentage as a Float from 0 to 100: 512 of 2048 bytes gives 51200 / 2048 =
                // 25.0, which is logged as 25.00.
                val per = ((state.bytesDownloaded() * 100f) / state.totalBytesToDownload())
                val percentDone = String.format("%.2f", per)
                PGLogger.logger.logInfo("PercentDone=$percentDone")

                impl.downloadingStates[moduleName] = true
                producer.trySend(DownloadState.Downloading(per))
            }

            AssetPackStatus.TRANSFERRING -> {
                PGLogger.logger.logInfo("TRANSFERRING=")
            }

            AssetPackStatus.COMPLETED -> {
                PGLogger.logger.logInfo("COMPLETED=")
                impl.downloadingStates[moduleName] = false
                producer.trySend(DownloadState.DownloadComplete(moduleName))
            }

            AssetPackStatus.FAILED -> {
                PGLogger.logger.logInfo("FAILED=")
                PGLogger.logger.logWarning("${state.errorCode()}")
                impl.downloadingStates[moduleName] = false
                producer.trySend(DownloadState.DownloadError(moduleName))
            }

            AssetPackStatus.CANCELED -> {
                impl.downloadingStates[moduleName] = false
                PGLogger.logger.logInfo("CANCELED=")
            }

            AssetPackStatus.WAITING_FOR_WIFI -> {
                PGLogger.logger.logInfo("WAITING_FOR_WIFI=")
                producer.trySend(DownloadState.WaitForWifi(moduleName))
            }

            AssetPackStatus.NOT_INSTALLED -> {
                PGLogger.logger.logInfo("NOT_INSTALLED=")
            }
        }
    }

    /**
     * resultOk runs only when the user accepts the cellular-data dialog; a denial, a null or any
     * other result gives the caller no callback.
     */
    override fun confirmCellularDownload(activity: Activity, resultOk: () -> Unit) {
        val confirmationDialogTask: Task<Int> = assetPackManager.showCellularDataConfirmation(activity)
        confirmationDialogTask.addOnSuccessListener { consent: Int? ->
            when (consent) {
                Activity.RESULT_OK -> {
                    PGLogger.logger.logDebug("Confirmation dialog has been accepted.")
                    resultOk.invoke()
                }
                Activity.RESULT_CANCELED -> {
                    PGLogger.logger.logDebug("Confirmation dialog has been denied by the user.")
                }
            }
        }
    }

    /**
     * True once the pack has any location, even one with no assets path, so this can be true while
     * isModuleAvailable is false.
     */
    override fun isModuleInstalled(moduleName: ModuleName): Boolean {
        return assetPackManager.getPackLocation(moduleName.value) != null
    }

    /**
     * Available means the pack's assets can be read from a path on the device.
     */
    override fun isModuleAvailable(moduleName: ModuleName): Boolean = getAssetsPath(moduleName) != null
}
