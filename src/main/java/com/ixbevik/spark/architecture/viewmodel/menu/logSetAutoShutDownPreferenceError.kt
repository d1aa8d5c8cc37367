/*
 * Logs the message of a failed auto shut-down preference write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetAutoShutDownPreferenceError(error: Throwable) =
    Logger.log("[setAutoShutDownPreference]: ${error.message}")
