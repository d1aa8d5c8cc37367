package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.model.source.MasterEQParamObject
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects MasterEQ updates and stores them in the view model field.
 */
internal class MasterEQCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<MasterEQParamObject> {

    /**
     * Updates the MasterEQ field.
     * @param value The emitted value.
     */
    suspend fun updateMasterEQ(value: MasterEQParamObject) {
        // Stored as received; each emission replaces the previous object.
        model.masterEQField.setValue(value)

    }

    override suspend fun emit(value: MasterEQParamObject) {
        updateMasterEQ(value)
    }
}
