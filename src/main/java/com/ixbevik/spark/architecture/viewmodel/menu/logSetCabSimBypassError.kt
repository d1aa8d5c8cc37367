/*
 * Logs the message of a failed cab sim bypass write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetCabSimBypassError(error: Throwable) =
    Logger.log("[setCabSimBypass]: ${error.message}")
