package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles HiZMode errors by logging them.
 */
internal class HiZModeErrorHandler {
    /**
     * Logs the error message when HiZMode retrieval fails.
     * @param error The throwable describing why retrieval failed.
     */
    fun handle(error: Throwable) {
        // Only the message is logged; a null message is printed as "null".
        Logger.info("[getHiZMode]: ${error.message}")

    }
}
