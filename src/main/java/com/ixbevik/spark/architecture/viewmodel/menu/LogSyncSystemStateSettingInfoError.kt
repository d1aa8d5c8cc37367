/*
 * Logs a throwable's message at debug level, tagged syncSystemState with the getSettingInfo label,
 * and emits nothing.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSyncSystemStateSettingInfoError(
    throwable: Throwable
) {
    Logger.logFactory.debug(
        "[syncSystemState]: getSettingInfo = ${throwable.message}"
    )
}
