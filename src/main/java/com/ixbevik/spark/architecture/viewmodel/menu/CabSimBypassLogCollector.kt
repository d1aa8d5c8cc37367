/*
 * Logs each Boolean result of setting cab sim bypass and changes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

private object CabSimBypassLogCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setCabSimBypass]: $value")
    }
}
