/*
 * Logs a battery-flow failure at debug level and does not rethrow it.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

internal class BatteryStateErrorHandler {
    suspend fun handle(error: Throwable) {
        Logger.debug("[syncSystemState]: batteryStateFlow: $error")
    }
}
