package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.ble.LineOutBehaviorParamObject
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects LineOutBehavior updates and stores them in the view model field.
 */
internal class LineOutBehaviorCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<LineOutBehaviorParamObject> {

    /**
     * Updates the LineOutBehavior field.
     * @param value The emitted value.
     */
    suspend fun updateLineOutBehavior(value: LineOutBehaviorParamObject) {
        // Stored as received; each emission replaces the previous object.
        model.lineOutBehaviorField.setValue(value)

    }

    /**
     * Flow entry point; it only delegates.
     */
    override suspend fun emit(value: LineOutBehaviorParamObject) {
        updateLineOutBehavior(value)
    }
}
