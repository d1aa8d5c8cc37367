/*
 * Each Boolean emitted to this collector is logged at info level, tagged
 * setPresetVolumeNormalizationMode; the collector has no fields and changes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private class PresetVolumeNormalizationModeCollector :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.logFactory.info(
            "[setPresetVolumeNormalizationMode]: $value"
        )
    }
}
