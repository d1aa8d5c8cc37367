/*
 * Adapts a collector of EQScenarioType so it accepts IntArray values, mapping each array to a
 * scenario type through the SparkMiniHandler extension.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import com.ixbevik.spark.architecture.viewmodel.menu.SparkMiniHandler.Companion.toScenarioType
import kotlinx.coroutines.flow.FlowCollector

class MiniEQScenarioTypeCollector(
    private val downstream: FlowCollector<EQScenarioType>,
    private val handler: SparkMiniHandler
) : FlowCollector<IntArray> {
    override suspend fun emit(value: IntArray) {
        // Each upstream array yields exactly one downstream emission.
        downstream.emit(handler.toScenarioType(value))
    }
}
