/*
 * Logs each Boolean result of setting the auto shut-down preference and changes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

private object AutoShutDownCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setAutoShutDownPreference]: $value")
    }
}
