/*
 * Logs the message of a failed auto stand-by preference write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetAutoStandByPreferenceError(error: Throwable) =
    Logger.log("[setAutoStandByPreference]: ${error.message}")
