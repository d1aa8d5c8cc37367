/*
 * Exposes a Float flow as a flow of EQScenarioType; each collect call starts a new upstream
 * collection through a GoEQScenarioTypeCollector.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GoEQScenarioTypeFlow(
    private val upstream: Flow<Float>,
    private val handler: SparkGoHandler,
) : Flow<EQScenarioType> {
    override suspend fun collect(collector: FlowCollector<EQScenarioType>) {
        upstream.collect(GoEQScenarioTypeCollector(collector, handler))
    }
}
