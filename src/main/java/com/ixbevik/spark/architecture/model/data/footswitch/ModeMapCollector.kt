/*
 * Collector that converts each ATMode value into a FootSwitchMode through the foot switch and
 * emits it downstream.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATMode
import kotlinx.coroutines.flow.FlowCollector

class ModeMapCollector(
    private val downstream: FlowCollector<FootSwitchMode>,
    private val atfs: AlmeLiaFootSwitch,
) : FlowCollector<ATMode> {
    override suspend fun emit(value: ATMode) {
        downstream.emit(atfs.getModeFromAlmelia(value))
    }
}
