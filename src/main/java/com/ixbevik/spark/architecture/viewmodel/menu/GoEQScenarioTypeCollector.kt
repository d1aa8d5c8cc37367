/*
 * Adapts a collector of EQScenarioType so it accepts Float values, converting each one with the
 * handler's toScenarioType extension.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import com.ixbevik.spark.architecture.viewmodel.menu.SparkGoHandler.Companion.toScenarioType
import kotlinx.coroutines.flow.FlowCollector

class GoEQScenarioTypeCollector(
    private val downstream: FlowCollector<EQScenarioType>,
    private val handler: SparkGoHandler
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // Conversion happens once per upstream value, on the collecting coroutine.
        downstream.emit(handler.toScenarioType(value))
    }
}
