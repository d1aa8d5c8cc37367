package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles EQScenarioType errors by logging them.
 */
internal class EQScenarioTypeErrorHandler {
    /**
     * Logs the error message when EQScenarioType retrieval fails.
     * @param error The throwable describing why retrieval failed.
     */
    fun handle(error: Throwable) {
        // Only the message is logged; a throwable without one logs "null" and its class is lost.
        Logger.info("[getEQScenario]: ${error.message}")

    }
}
