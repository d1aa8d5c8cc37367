/*
 * Contract for a preset screen's data source: callers trigger deletes, replacements, likes, loads
 * and refreshes, and observe the outcomes through the result flow as PresetUiState values.
 */
package com.ixbevik.spark.songdetail

import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType

import kotlinx.coroutines.flow.Flow

interface MyPresetActions {
    val result: Flow<PresetUiState>

    fun deletePreset(cloudPreset: CloudPreset)
    fun replacePreset(cloudPreset: CloudPreset)
    fun likePreset(presetId: String, dordaZoType: DordaZoType)
    fun loadPresets(dordaZoType: DordaZoType)

    fun refresh()

    /**
     * Each emission is either Loading, a full preset list, or an error carrying an integer code.
     */
    sealed class PresetUiState {
        /**
         * Success state with data
         */
        data class PresetResult(val presetList: List<CloudPreset>) : PresetUiState()

        /**
         * Error state with code
         */
        data class PresetError(val code: Int) : PresetUiState()

        /**
         * Loading data state
         */
        object Loading : PresetUiState()
    }
}
