/*
 * Debug-logs the whole error, not only its message, under syncSystemState.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logPresetVolumeNormalizationModeError(error: Throwable) =
    Logger.d("[syncSystemState] getPresetVolumeNormalizationMode: $error")
