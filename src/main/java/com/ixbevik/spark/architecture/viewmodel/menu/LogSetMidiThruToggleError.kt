/*
 * Logs a throwable's message at info level, tagged setMidiThruToggle; the FlowCollector<*>
 * receiver matches a Flow.catch block, so it can be called there.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetMidiThruToggleError(throwable: Throwable) {
    Logger.logFactory.info("[setMidiThruToggle]: ${throwable.message}")
}
