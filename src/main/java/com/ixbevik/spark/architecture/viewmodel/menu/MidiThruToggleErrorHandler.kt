package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

/**
 * Handles MidiThruToggle sync errors by logging them.
 */
internal class MidiThruToggleErrorHandler {
    /**
     * Logs a message when MidiThruToggle retrieval fails.
     * @param error The throwable describing why sync failed.
     */
    fun handle(error: Throwable) {
        // The throwable's toString is logged, keeping the exception class alongside the message.
        Logger.d("[syncSystemState] getMidiThruToggle: $error")

    }
}
