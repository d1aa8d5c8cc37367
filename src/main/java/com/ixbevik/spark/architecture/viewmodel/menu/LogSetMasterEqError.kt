/*
 * Writes a throwable's message to the info log, tagged setMasterEQ; a null message is printed as
 * "null".
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private suspend fun FlowCollector<*>.logSetMasterEqError(throwable: Throwable) {
    Logger.logFactory.info("[setMasterEQ]: ${throwable.message}")
}
