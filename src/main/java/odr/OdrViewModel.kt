/*
 * Declares the calls that screens make about on-demand modules: three status checks by ModuleName,
 * a download by ModuleName, and an install launched from an Activity with a resultOk callback.
 * Status updates are published through moduleStatusLiveData.
 */
package odr

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.repository.ModuleName
import com.ixbevik.spark.architecture.model.repository.DownloadState

/** The on-demand (asset pack) modules that the screens check, download and install. */
interface OdrViewModel {
    val moduleStatusLiveData: MutableLiveData<DownloadState>

    fun isModuleInstalled(moduleName: ModuleName): Boolean

    fun isModuleDownloading(moduleName: ModuleName): Boolean

    fun isModuleAvailable(moduleName: ModuleName): Boolean

    fun launchModuleInstall(activity: Activity, resultOk: () -> Unit)

    fun downloadModule(context: Context, moduleName: ModuleName)
}
