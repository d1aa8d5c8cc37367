package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless singleton; it only logs the result and changes no state.
 */
private object LineOutBehaviorCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setLineOutBehavior]: $value")
    }
}
