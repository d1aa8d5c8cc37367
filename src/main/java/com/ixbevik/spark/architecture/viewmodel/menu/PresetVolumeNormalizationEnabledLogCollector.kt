/*
 * Each Boolean emitted to this collector is logged at info level, tagged
 * setPresetVolumeNormalizationEnabled; true and false are logged in the same way.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private class PresetVolumeNormalizationEnabledLogCollector :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.logFactory.info(
            "[setPresetVolumeNormalizationEnabled]: $value"
        )
    }
}
