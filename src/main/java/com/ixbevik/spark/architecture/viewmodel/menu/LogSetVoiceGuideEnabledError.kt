/*
 * Writes a throwable's message to the info log, tagged setVoiceGuideEnabled, without emitting a
 * value or rethrowing.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetVoiceGuideEnabledError(throwable: Throwable) {
    Logger.logFactory.info(
        "[setVoiceGuideEnabled]: ${throwable.message}"
    )
}
