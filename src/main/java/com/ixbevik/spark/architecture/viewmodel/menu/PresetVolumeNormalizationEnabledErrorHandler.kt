package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles PresetVolumeNormalizationEnabled sync errors by logging them.
 */
internal class PresetVolumeNormalizationEnabledErrorHandler {
    /**
     * Logs a message when PresetVolumeNormalizationEnabled retrieval fails.
     * @param error The throwable describing why sync failed.
     */
    fun handle(error: Throwable) {
        // The throwable's toString is logged, so the exception class appears even when the message
        // is null.
        Logger.d("[syncSystemState] getPresetVolumeNormalizationEnabled: $error")

    }
}
