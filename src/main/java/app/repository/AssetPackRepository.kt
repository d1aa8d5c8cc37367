package app.repository

import android.app.Activity
import com.ixbevik.spark.architecture.model.repository.DownloadState
import kotlinx.coroutines.flow.Flow

/** Play asset packs (on-demand modules): download, install state and the cellular confirmation. */
interface AssetPackRepository {
    fun isDownloading(moduleName: ModuleName): Boolean

    fun downloadModule(moduleName: ModuleName): Flow<DownloadState>

    fun confirmCellularDownload(activity: Activity, resultOk: () -> Unit)

    fun isModuleInstalled(moduleName: ModuleName): Boolean

    fun isModuleAvailable(moduleName: ModuleName): Boolean
}
