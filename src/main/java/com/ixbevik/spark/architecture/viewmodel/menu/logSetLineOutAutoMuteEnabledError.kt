/*
 * Logs the message of a failed line-out auto-mute write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetLineOutAutoMuteEnabledError(error: Throwable) =
    Logger.log("[setLineOutAutoMuteEnabled]: ${error.message}")
