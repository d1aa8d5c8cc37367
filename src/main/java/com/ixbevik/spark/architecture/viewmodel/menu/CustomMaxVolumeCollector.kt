package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects CustomMaxVolume updates and stores them in the view model field as a percentage.
 */
internal class CustomMaxVolumeCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<Float> {

    /**
     * Updates the CustomMaxVolume field.
     * @param value The emitted value.
     */
    suspend fun updateCustomMaxVolume(value: Float) {
        // Fraction to whole percent, truncated toward zero: 0.25 gives 25, 0.999 gives 99. No
        // clamping, so 1.5 gives 150.
        model.customMaxVolumeField.setValue((value * 100).toInt())

    }

    override suspend fun emit(value: Float) {
        updateCustomMaxVolume(value)
    }
}
