package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles MasterEQ sync errors by logging them.
 */
internal class MasterEQErrorHandler {
    /**
     * Logs a message when MasterEQ retrieval fails.
     * @param error The throwable describing why sync failed.
     */
    fun handle(error: Throwable) {
        // The throwable's toString is logged, keeping the exception class alongside the message.
        Logger.d("[syncSystemState] getMasterEQ: $error")

    }
}
