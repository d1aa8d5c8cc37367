/*
 * Logs at debug level under syncSystemState; unlike its siblings it interpolates the whole
 * throwable, so the output carries its class name as well as its message.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSyncSystemStateLineOutAutoMuteError(
    throwable: Throwable
) {
    Logger.logFactory.debug(
        "[syncSystemState] getLineOutAutoMuteEnabled: $throwable"
    )
}
