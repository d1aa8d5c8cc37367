/*
 * Cold flow of switch index lists: each collect subscribes to the upstream once and wraps the
 * collector in the index-mapping collector.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPorts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectedAnalogPortsMapFlow(
    private val upstream: Flow<ATPorts>,
    private val atfs: AlmeLiaFootSwitch,
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        upstream.collect(ConnectedAnalogPortsMapCollector(collector, atfs))
    }
}
