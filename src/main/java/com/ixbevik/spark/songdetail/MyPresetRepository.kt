package com.ixbevik.spark.songdetail

import app.preset.VocalEffectTags.getEffectNames
import app.preset.VocalEffectTags.joinTags
import app.model.DordaZoTypes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.utilities.PageAccumulator

import org.json.JSONArray

/**
 * Keeps the paged list of the user's presets; every change posts the whole list.
 */
class MyPresetRepository(
    private val cloud: PGEvreTia,
    private val gson: Gson,
    private val deviceFinder: JamUpDeviceFinder
) {
    private val mutablePresets = MutableLiveData<PresetLoadState>()

    val presetsLiveData: LiveData<PresetLoadState> = mutablePresets

    /**
     * A cache that handles accumulation of data loaded by pages
     */
    private val presetCache = PageAccumulator<CloudPreset>()

    /**
     * Page number sent with the next request; advanced after each request
     */
    private var requestCounter = 1

    // Response handler used when working with the Cloud
    private val sparkCloudResponseHandler = object : SparkCloudResponseHandler() {
        override fun onError(code: Int, data: Any?) {
            super.onError(code, data)

            mutablePresets.postValue(PresetLoadState.PresetError(code))
        }

        override fun onStart() {
            super.onStart()

            // Each request posts Loading before its result or error.
            mutablePresets.postValue(PresetLoadState.Loading)
        }

        override fun onSuccess(result: JSONArray) {
            super.onSuccess(result)

            // appendItems adds this page to the cache and returns everything loaded so far; two
            // pages of 20 give a result of 40.
            val tempPresetList: MutableList<CloudPreset> = gson.fromJson(
                result.toString(), object : TypeToken<List<CloudPreset>>() {}.type
            )

            mutablePresets.postValue(PresetLoadState.PresetResult(presetCache.appendItems(tempPresetList)))
        }
    }

    /**
     * Once hasMore is false, every later call returns without a request.
     */
    fun fetchPresets(dordaZoType: DordaZoType) {
        // If there has been an API call, but it's determined there are no more pages to continue
        // loading, then prevent any of the following from happening when the API is called again
        if (!presetCache.hasMore()) {
            return
        }

        // Tags come from the effect names for the connected device type and this chain's index.
        cloud.fetchUserPresets(
            sparkCloudResponseHandler,
            page = requestCounter,
            dordaZoType = dordaZoType,
            tags = joinTags(getEffectNames(deviceFinder.sparkType, DordaZoTypes.toIndex(dordaZoType)))
        )
        // Advances when the request is sent, not on success, so the next call asks for the
        // following page even after an error.
        requestCounter++
    }

    fun removePreset(cloudPreset: CloudPreset) {
        // Matching uses CloudPreset equality; the list is posted even if nothing was removed.
        presetCache.items.remove(cloudPreset)
        mutablePresets.postValue(PresetLoadState.PresetResult(presetCache.items))
    }

    /**
     * Swaps every item with a matching id in place, keeping order; with no match the unchanged
     * list is re-posted.
     */
    fun replacePreset(newPreset: CloudPreset) {
        val list = ArrayList<CloudPreset>()

        presetCache.items.forEach {
            val item = if (it.id == newPreset.id) newPreset else it
            list.add(item)
        }

        presetCache.items.clear()
        presetCache.items.addAll(list)

        mutablePresets.postValue(PresetLoadState.PresetResult(presetCache.items))
    }

    /**
     * The data and its state related to loading My Presets form the "Cloud"
     */
    sealed class PresetLoadState {
        /**
         * Error state with an error code
         */
        data class PresetError(val code: Int) : PresetLoadState()

        /**
         * Success state with loaded presets
         */
        data class PresetResult(val presetList: List<CloudPreset>) : PresetLoadState()

        /**
         * Indicates when the data is in the loading state
         */
        object Loading : PresetLoadState()
    }
}
