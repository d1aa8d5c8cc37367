/*
 * Logs a throwable's message at info level, tagged setSmartOutPreference; only the message string
 * is passed to the logger, not the throwable itself.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetSmartOutPreferenceError(throwable: Throwable) {
    Logger.logFactory.info(
        "[setSmartOutPreference]: ${throwable.message}"
    )
}
