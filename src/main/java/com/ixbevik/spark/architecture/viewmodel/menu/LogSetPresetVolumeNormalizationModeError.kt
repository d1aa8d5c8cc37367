/*
 * Logs a throwable's message at info level, tagged setPresetVolumeNormalizationMode; the
 * star-projected receiver accepts a collector of any element type.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetPresetVolumeNormalizationModeError(
    throwable: Throwable
) {
    Logger.logFactory.info(
        "[setPresetVolumeNormalizationMode]: ${throwable.message}"
    )
}
