/*
 * Screen state holder for My Presets: it starts the first page load on construction, forwards
 * delete and replace to MyPresetRepository, and relays the repository's load states through
 * result. Like and unlike requests go straight to the cloud client and report into two separate
 * LiveData streams, each result tagged with the tapped row's adapter position.
 */
package com.ixbevik.spark.songdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixbevik.spark.architecture.exception.CloudPresetException
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType

import org.json.JSONObject

class MyPresetViewModel(
    private val myPresetRepository: MyPresetRepository,
    private val evreTia: PGEvreTia
) : ViewModel() {

    val result: LiveData<MyPresetRepository.PresetLoadState> = myPresetRepository.presetsLiveData

    /**
     * These are assigned through value rather than posted, so the response callbacks must arrive
     * on the main thread.
     */
    val likeResultLiveData = MutableLiveData<State<PresetLikeResult>>()
    val unlikeResultLiveData = MutableLiveData<State<PresetLikeResult>>()

    init {
        loadPresets()
    }

    fun deletePreset(cloudPreset: CloudPreset) {
        myPresetRepository.removePreset(cloudPreset)
    }

    fun replacePreset(cloudPreset: CloudPreset) {
        myPresetRepository.replacePreset(cloudPreset)
    }

    fun likePreset(isLike: Boolean, presetId: String, adapterPosition: Int) {
        if (isLike) {
            evreTia.likePreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    // optInt gives 0 when num_likes is absent or not a number, so a malformed
                    // reply reports a count of 0.
                    val likedCount = result.optInt("num_likes")
                    likeResultLiveData.value =
                        State.success(PresetLikeResult(presetId, likedCount, adapterPosition))
                }

                override fun onError(code: Int, data: Any?) {
                    likeResultLiveData.value =
                        State.error(CloudPresetException(code, adapterPosition, data))
                }
            }, presetId)
        } else {
            evreTia.unlikePreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    val likedCount = result.optInt("num_likes")
                    unlikeResultLiveData.value =
                        State.success(PresetLikeResult(presetId, likedCount, adapterPosition))
                }

                override fun onError(code: Int, data: Any?) {
                    unlikeResultLiveData.value =
                        State.error(CloudPresetException(code, adapterPosition, data))
                }
            }, presetId)
        }
    }

    /**
     * Always requests Chain1 presets; each call asks for the next page because the repository
     * advances its page counter, and it does nothing once the cache reports no more pages.
     */
    fun loadPresets() {
        myPresetRepository.fetchPresets(DordaZoType.Chain1)
    }
}
