/*
 * Cold flow of FootSwitchMode values: each collect collects the ATMode upstream once through a
 * converting collector.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModeMapFlow(
    private val upstream: Flow<ATMode>,
    private val atfs: AlmeLiaFootSwitch,
) : Flow<FootSwitchMode> {
    override suspend fun collect(collector: FlowCollector<FootSwitchMode>) {
        upstream.collect(ModeMapCollector(collector, atfs))
    }
}
