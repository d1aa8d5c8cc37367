/*
 * Logs each Boolean result of setting the custom max volume and changes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

private object MaxVolumeCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("[setCustomMaxVolume]: $value")
    }
}
