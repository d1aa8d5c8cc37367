/*
 * Logs the message of a failed custom max volume write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetCustomMaxVolumeError(error: Throwable) =
    Logger.log("[setCustomMaxVolume]: ${error.message}")
