/*
 * Writes each emitted PresetVolumeNormalizationTarget into the model's
 * presetVolumeNormalizationMode, so the latest value collected replaces the previous one.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget
import kotlinx.coroutines.flow.FlowCollector

private class TargetCollector(val model: SparkDeviceDetailViewModel) :
    FlowCollector<PresetVolumeNormalizationTarget> {
    override suspend fun emit(value: PresetVolumeNormalizationTarget) {
        with(model) {
            presetVolumeNormalizationMode.value = value
        }
    }
}
