package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects PresetVolumeNormalizationEnabled updates and stores them in the view model field.
 */
internal class PresetVolumeNormalizationEnabledCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<Boolean> {

    /**
     * Updates the PresetVolumeNormalizationEnabled field.
     * @param value The emitted value.
     */
    suspend fun updatePresetVolumeNormalizationEnabled(value: Boolean) {
        // Stored as received; each emission overwrites the previous value.
        model.presetVolumeNormalizationEnabledField.setValue(value)

    }

    /**
     * Flow entry point; it only delegates.
     */
    override suspend fun emit(value: Boolean) {
        updatePresetVolumeNormalizationEnabled(value)
    }
}
