/*
 * Turns the preset repository's result stream into screen states and passes user actions on to the
 * repository or the cloud client. The init block collects profilePresetRepository.result for the
 * ViewModel's lifetime. It maps each page state to a State of PresetItemData and publishes it on
 * resultLiveData, which getResult exposes. Two mutable fields shape that mapping: selfProfile
 * picks the item type and currentUserId marks the previewing item. Both are read only when a
 * result is mapped, so they must be set before the repository emits. Like and unlike calls go
 * straight to evreTia, with handlers that only log.
 */
package com.ixbevik.spark.songdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.HttpURLConnection
import logging.Logger
import app.repository.BillingRepository
import com.ixbevik.spark.architecture.exception.NoInternetException
import com.ixbevik.spark.architecture.exception.UnauthorizedException
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.common.PresetItemType
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProfilePresetViewModelImpl constructor(
        private val profilePresetRepository: MyPresetActions,
        private val billingRepository: BillingRepository,
        private val evreTia: PGEvreTia,
        private val savedDeviceRepository: SavedDeviceRepository
) : SongDetailView, ViewModel() {

    /**
     * Set by showError and compared with each preset's id during mapping; the preset whose id
     * equals it gets isPreviewing = true.
     */
    private var currentUserId: String? = null
    private val resultLiveData = MutableLiveData<State<List<PresetItemData>>>()
    /**
     * Set to true by onChainTypeChanged and false by onChainSelected; changing it affects only
     * results mapped afterwards, not items already published.
     */
    private var selfProfile: Boolean = true

    init {
        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared, which lets the collector assign resultLiveData.value directly.
        viewModelScope.launch {
            profilePresetRepository.result.map { pageState ->
                when (pageState) {
                    is MyPresetActions.PresetUiState.PresetResult -> {
                        // The product lookup uses the preset's dspIds, or an empty list when
                        // presetMeta or dspIds is null.
                        val newList = pageState.presetList.map { cloudPreset ->
                            val product = billingRepository.findAvailableProduct(cloudPreset.presetMeta?.dspIds
                                    .orEmpty())

                            PresetItemData(
                                    type = if (selfProfile) PresetItemType.SelfProfile
                                    else PresetItemType.OthersProfile,
                                    isPreviewing = cloudPreset.id == currentUserId,
                                    presetInfo = cloudPreset,
                                    relatedPaidProduct = product
                            )
                        }
                        // An empty page becomes State.empty rather than a success with no items.
                        if (newList.isEmpty()) {
                            State.empty()
                        } else {
                            State.success(newList)
                        }
                    }
                    is MyPresetActions.PresetUiState.Loading -> {
                        State.error(NoInternetException())
                    }
                    is MyPresetActions.PresetUiState.PresetError -> {
                        // A 401 maps to UnauthorizedException; any other code is wrapped in a
                        // plain Exception whose message is the code, so 500 gives the message
                        // "500".
                        if (pageState.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            State.error(UnauthorizedException())
                        } else {
                            State.error(Exception(pageState.code.toString()))
                        }
                    }
                }
            }.collect {
                resultLiveData.value = it
            }
        }
    }

    override fun refresh() {
        profilePresetRepository.refresh()
    }

    override fun onPresetSelected(cloudPreset: CloudPreset) {
        profilePresetRepository.deletePreset(cloudPreset)
    }

    override fun onChainSelected(userId: String, dordaZoType: DordaZoType) {
        // Cleared before the request, so the presets it produces are typed OthersProfile.
        selfProfile = false
        profilePresetRepository.likePreset(userId, dordaZoType)
    }

    /**
     * True likes and false unlikes the preset named by presetId; the outcome is only logged and
     * resultLiveData is left untouched.
     */
    override fun onDownloadResult(state: Boolean, presetId: String, userId: Int) {
        if (state) {
            evreTia.likePreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    Logger.log("[ProfilePresetViewModelImpl][onSuccess] like: $result")
                }

                override fun onFailure(code: Int, obj: Any?) {
                    Logger.log("[ProfilePresetViewModelImpl][onFailure] like: $code, $obj")
                }
            }, presetId)
        } else {
            evreTia.unlikePreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    Logger.log("[ProfilePresetViewModelImpl][onSuccess] unlike: $result")
                }

                override fun onFailure(code: Int, obj: Any?) {
                    Logger.log("[ProfilePresetViewModelImpl][onFailure] unlike: $code, $obj")
                }
            }, presetId)
        }
    }

    override fun onPresetUpdated(cloudPreset: CloudPreset) {
        profilePresetRepository.replacePreset(cloudPreset)
    }

    override fun isReady(): Boolean {
        // Ready only when the saved device repository reports at least one advanced device.
        return savedDeviceRepository.hasAnyAdvancedDevice()
    }

    override fun getResult(): LiveData<State<List<PresetItemData>>> = resultLiveData

    override fun showError(userId: String?) {
        // Stores the id only; the preview flag changes on the next mapped result, not on the
        // current list.
        currentUserId = userId
    }

    override fun onChainTypeChanged(dordaZoType: DordaZoType) {
        // Reset before loading, so the loaded presets are typed SelfProfile.
        selfProfile = true
        profilePresetRepository.loadPresets(dordaZoType)
    }

}
