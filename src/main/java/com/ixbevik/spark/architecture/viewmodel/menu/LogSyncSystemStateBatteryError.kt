/*
 * Logs a throwable's message at debug level, not info, tagged syncSystemState with the
 * getBatteryState label.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSyncSystemStateBatteryError(throwable: Throwable) {
    Logger.logFactory.debug(
        "[syncSystemState]: getBatteryState = ${throwable.message}"
    )
}
