/*
 * Logs the message of a failed Hi-Z mode write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetHiZModeError(error: Throwable) =
    Logger.log("[setHiZMode]: ${error.message}")
