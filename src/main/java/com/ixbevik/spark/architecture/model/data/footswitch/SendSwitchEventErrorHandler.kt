/*
 * Logs a ticker failure at error level, with no rethrow.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import logging.Logger

internal object SendSwitchEventErrorHandler {
    suspend operator fun invoke(e: Throwable) {
        Logger.error(e)
    }
}
