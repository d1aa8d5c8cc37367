/*
 * Collects the Boolean result of the looper configuration flow and only logs it.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

object TimeSignatureCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.factory.log("[Looper][setTimeSignature] result: $value")
    }
}
