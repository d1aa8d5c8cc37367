/*
 * Logs the result of setting Hi-Z mode, then calls loadHiZMode on the model whether the result was
 * true or false.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

private class HiZModeReloadCollector(val model: SparkDeviceDetailViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setHiZMode]: $value")
        model.loadHiZMode()
    }
}
