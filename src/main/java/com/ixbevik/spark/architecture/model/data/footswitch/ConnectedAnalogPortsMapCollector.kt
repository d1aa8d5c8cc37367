/*
 * Collector that turns each ATPorts value into a list of switch indexes and forwards that list to
 * the downstream collector.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPorts
import kotlinx.coroutines.flow.FlowCollector

class ConnectedAnalogPortsMapCollector(
    private val downstream: FlowCollector<List<Int>>,
    private val atfs: AlmeLiaFootSwitch,
) : FlowCollector<ATPorts> {
    override suspend fun emit(value: ATPorts) {
        // A new list per emission keeps lists already emitted downstream from changing later.
        val connectedIndexList = ArrayList<Int>()
        value.forEach(ConnectedAnalogPortConsumer(atfs, connectedIndexList))
        downstream.emit(connectedIndexList)
    }
}
