package com.ixbevik.spark.architecture.model.repository

import app.repository.ModuleName

/**
 * Represents the state of a download operation.
 */
sealed class DownloadState {
    /**
     * Holds no data, so a single shared instance serves every use.
     */
    object Idle : DownloadState()

    /**
     * Download is waiting for a Wi-Fi connection.
     *
     * @property moduleName Name of the module waiting for Wi-Fi
     */
    data class WaitForWifi(val moduleName: ModuleName) : DownloadState()

    /**
     * Download is in progress.
     *
     * @property percent Download progress
     */
    data class Downloading(val percent: Float) : DownloadState()

    /**
     * Download completed for a specific module.
     *
     * @property moduleName Name of the completed module
     */
    data class DownloadComplete(val moduleName: ModuleName) : DownloadState()

    /**
     * Download error occurred.
     *
     * @property moduleName Name of the module that encountered the error
     */
    data class DownloadError(val moduleName: ModuleName) : DownloadState()

    /**
     * Unlike DownloadComplete, carries no module name.
     */
    object Finished : DownloadState()
}
