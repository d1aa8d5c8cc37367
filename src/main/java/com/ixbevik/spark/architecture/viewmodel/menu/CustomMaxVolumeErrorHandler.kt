package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles CustomMaxVolume sync errors by logging them.
 */
internal class CustomMaxVolumeErrorHandler {
    /**
     * Logs a message when CustomMaxVolume retrieval fails.
     * @param error The throwable describing why sync failed.
     */
    fun handle(error: Throwable) {
        // The throwable's toString is logged, so the exception class appears even when the message
        // is null.
        Logger.d("[syncSystemState] getCustomMaxVolume: $error")

    }
}
