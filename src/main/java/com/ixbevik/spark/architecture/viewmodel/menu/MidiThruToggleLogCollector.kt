/*
 * Every Boolean emitted to this collector is logged at info level under setMidiThruToggle; the
 * value is not kept anywhere.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

private class MidiThruToggleLogCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.logFactory.info("[setMidiThruToggle]: $value")
    }
}
