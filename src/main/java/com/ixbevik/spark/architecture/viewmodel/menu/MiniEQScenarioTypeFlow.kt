/*
 * Exposes an IntArray flow as a flow of EQScenarioType; every collect call collects upstream again
 * through a new MiniEQScenarioTypeCollector.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MiniEQScenarioTypeFlow(
    private val upstream: Flow<IntArray>,
    private val handler: SparkMiniHandler
) : Flow<EQScenarioType> {
    override suspend fun collect(collector: FlowCollector<EQScenarioType>) {
        upstream.collect(MiniEQScenarioTypeCollector(collector, handler))
    }
}
