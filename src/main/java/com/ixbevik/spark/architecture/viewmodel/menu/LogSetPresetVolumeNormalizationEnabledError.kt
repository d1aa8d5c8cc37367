/*
 * Logs a throwable's message at info level under the setPresetVolumeNormalizationEnabled tag, and
 * sends no value to the receiver collector.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetPresetVolumeNormalizationEnabledError(
    throwable: Throwable
) {
    Logger.logFactory.info(
        "[setPresetVolumeNormalizationEnabled]: ${throwable.message}"
    )
}
