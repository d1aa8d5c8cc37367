package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles CabSimBypass sync errors by logging them.
 */
internal class CabSimBypassErrorHandler {
    /**
     * Logs a message when CabSimBypass retrieval fails.
     * @param error The throwable describing why sync failed.
     */
    fun handle(error: Throwable) {
        // Interpolating the throwable uses its toString, so the log keeps the exception class as
        // well as the message.
        Logger.d("[syncSystemState] getCabSimBypass: $error")
    }
}
