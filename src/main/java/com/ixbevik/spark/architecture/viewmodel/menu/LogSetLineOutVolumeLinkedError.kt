/*
 * Logs a throwable's message at info level under the setLineOutVolumeLinked tag, and emits nothing
 * downstream.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetLineOutVolumeLinkedError(throwable: Throwable) {
    Logger.logFactory.info("[setLineOutVolumeLinked]: ${throwable.message}")
}
