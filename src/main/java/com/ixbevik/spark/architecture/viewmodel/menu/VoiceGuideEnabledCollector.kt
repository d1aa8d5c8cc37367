/*
 * Each Boolean emitted to this collector is logged at info level, tagged setVoiceGuideEnabled; the
 * collector keeps no fields or state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private class VoiceGuideEnabledCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.logFactory.info(
            "[setVoiceGuideEnabled]: $value"
        )
    }
}
