/*
 * Logs the message of a failed line-out behavior write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetLineOutBehaviorError(error: Throwable) =
    Logger.log("[setLineOutBehavior]: ${error.message}")
