/*
 * Every Boolean emitted to this collector is written to the info log, tagged
 * setSmartOutPreference; the collector holds no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private class SmartOutPreferenceCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.logFactory.info(
            "[setSmartOutPreference]: $value"
        )
    }
}
