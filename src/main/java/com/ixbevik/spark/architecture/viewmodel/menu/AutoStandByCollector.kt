/*
 * Logs each Boolean result of setting the auto stand-by preference and changes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

private object AutoStandByCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setAutoStandByPreference]: $value")
    }
}
