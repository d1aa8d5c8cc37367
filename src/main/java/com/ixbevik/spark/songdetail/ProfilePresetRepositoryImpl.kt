/*
 * Pages through cloud presets and publishes each result as a UI state on a shared flow.
 * loadPresets and likePreset send a request with the current page counter and advance it. Replies
 * come back to responseHandler, which parses the JSON with Gson, appends the presets to
 * presetCache and emits the combined items. When presetCache.hasMore is false, the cached items
 * are re-emitted and no request is sent. refresh, deletePreset and replacePreset change the cache
 * directly and re-emit it.
 */
package com.ixbevik.spark.songdetail

import app.model.DordaZoTypes
import app.preset.VocalEffectTags
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.utilities.PageAccumulator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONArray

class ProfilePresetRepositoryImpl(
    private val cloud: PGEvreTia,
    private val gson: Gson,
    private val deviceFinder: JamUpDeviceFinder
) : MyPresetActions {

    /**
     * The flow has no replay, so a state emitted while nothing is collecting is dropped rather
     * than kept for a later collector.
     */
    private val mutableFlow = MutableSharedFlow<MyPresetActions.PresetUiState>()
    override val result: SharedFlow<MyPresetActions.PresetUiState> = mutableFlow

    private val presetCache = PageAccumulator<CloudPreset>()

    /**
     * The non-suspending methods launch emit here because emit is a suspend function.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    private var requestId = 1                                   // sent with each cloud request, then advanced

    override fun loadPresets(dordaZoType: DordaZoType) {
        if (!presetCache.hasMore) {
            scope.launch {
                mutableFlow.emit(MyPresetActions.PresetUiState.PresetResult(presetCache.items))
            }
            return
        }
        // Each call asks for 20 items per page, with no category, keyword or ordering and an empty
        // noDspId.
        cloud.fetchPresets(
            responseHandler,
            category = null,
            keyword = null,
            page = requestId,
            pageSize = 20,
            order = null,
            dordaZoType = dordaZoType,
            noDspId = ""
        )
        // The counter moves on before the reply arrives, so two quick calls ask for pages 1 and 2.
        ++requestId
    }

    override fun likePreset(userId: String, dordaZoType: DordaZoType) {
        if (!presetCache.hasMore) {
            scope.launch {
                mutableFlow.emit(MyPresetActions.PresetUiState.PresetResult(presetCache.items))
            }
            return
        }
        // The effect names depend on the connected device's sparkType and the index of
        // dordaZoType, and they are sent joined as noDspId.
        val tags = VocalEffectTags.getEffectNames(
            deviceFinder.sparkType,
            DordaZoTypes.toIndex(dordaZoType)
        )
        cloud.fetchUserPresets(
            responseHandler, userId,
            requestId, dordaZoType = dordaZoType,
            noDspId = VocalEffectTags.joinTags(tags)
        )
        ++requestId
    }

    override fun refresh() {
        presetCache.reset()
        // Resetting to 1 makes the next load start again from the first page.
        requestId = 1
        scope.launch {
            mutableFlow.emit(MyPresetActions.PresetUiState.PresetResult(presetCache.items))
        }
    }

    override fun deletePreset(cloudPreset: CloudPreset) {
        scope.launch {
            // The preset is removed by equality on CloudPreset, not by id.
            presetCache.items.remove(cloudPreset)
            mutableFlow.emit(MyPresetActions.PresetUiState.PresetResult(presetCache.items))
        }
    }

    override fun replacePreset(newPreset: CloudPreset) {
        scope.launch {
            val newItems = presetCache.items.map {
                if (it.id == newPreset.id) {
                    newPreset
                } else {
                    it
                }
            }
            // Clearing and refilling keeps the same list instance that earlier states handed out.
            presetCache.items.clear()
            presetCache.items.addAll(newItems)
            mutableFlow.emit(MyPresetActions.PresetUiState.PresetResult(presetCache.items))
        }
    }

    private val responseHandler = object : SparkCloudResponseHandler() {
        override fun onNoConnection() {
            super.onNoConnection()
            scope.launch {
                mutableFlow.emit(MyPresetActions.PresetUiState.Loading)
            }
        }

        override fun onSuccess(result: JSONArray) {
            super.onSuccess(result)
            // The TypeToken subclass keeps the generic List<CloudPreset> type, which erasure would
            // otherwise lose.
            val resultsType = object : TypeToken<List<CloudPreset>>() {}.type
            val presets: List<CloudPreset> = gson.fromJson(result.toString(), resultsType)
            scope.launch {
                mutableFlow.emit(MyPresetActions.PresetUiState.PresetResult(presetCache.appendItems(presets)))
            }
        }

        override fun onFailure(statusCode: Int, errorResponse: Any?) {
            super.onFailure(statusCode, errorResponse)
            scope.launch {
                // Only the status code reaches the UI, and errorResponse is passed on just to
                // super.
                mutableFlow.emit(MyPresetActions.PresetUiState.PresetError(statusCode))
            }
        }
    }

}
