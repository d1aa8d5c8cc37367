/*
 * Each Boolean result emitted to this collector is logged at info level, tagged setMasterEQ, and
 * is not stored.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private class MasterEQLogCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.logFactory.info("[setMasterEQ]: $value")
    }
}
