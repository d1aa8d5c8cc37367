/*
 * Backs on-demand module handling by forwarding install, download and availability queries to
 * AssetPackRepository and publishing download progress through one LiveData. downloadModule fills
 * that LiveData: online, it collects the repository's state flow; offline, it reports Finished at
 * once.
 */
package com.ixbevik.spark.architecture.viewmodel.odr

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AssetPackRepository
import app.repository.ModuleName
import com.ixbevik.spark.architecture.model.repository.DownloadState
import com.ixbevik.spark.utilities.NetworkChecker
import odr.OdrViewModel
import kotlinx.coroutines.launch

class OdrViewModelImpl(
    private val assetPackRepository: AssetPackRepository
) : ViewModel(),
    OdrViewModel {

    private val _moduleStatus = MutableLiveData<DownloadState>()
    /**
     * Exposes the same instance as _moduleStatus, so every observer sees every value set below.
     */
    override val moduleStatusLiveData: MutableLiveData<DownloadState> = _moduleStatus

    override fun isModuleInstalled(moduleName: ModuleName): Boolean {
        return assetPackRepository.isModuleInstalled(moduleName)
    }

    override fun isModuleDownloading(moduleName: ModuleName): Boolean {
        return assetPackRepository.isDownloading(moduleName)
    }

    override fun launchModuleInstall(activity: Activity, resultOk: () -> Unit) {
        assetPackRepository.confirmCellularDownload(activity, resultOk)
    }

    override fun downloadModule(context: Context, moduleName: ModuleName) {
        if (NetworkChecker.isOnline(context)) {
            // viewModelScope runs on the main dispatcher, so setting value is allowed here, and
            // collection stops when the ViewModel is cleared.
            viewModelScope.launch {
                assetPackRepository.downloadModule(moduleName).collect { state ->
                    _moduleStatus.value = state
                }
            }
        } else {
            // Offline, no download starts, and observers get Finished directly, just as at the end
            // of a download.
            _moduleStatus.value =
                DownloadState.Finished
        }
    }

    override fun isModuleAvailable(moduleName: ModuleName): Boolean {
        return assetPackRepository.isModuleAvailable(moduleName)
    }
}
