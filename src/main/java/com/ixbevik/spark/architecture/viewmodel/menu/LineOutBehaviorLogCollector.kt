/*
 * Logs each Boolean result of setting the line-out behavior and changes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

private object LineOutBehaviorLogCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setLineOutBehavior]: $value")
    }
}
