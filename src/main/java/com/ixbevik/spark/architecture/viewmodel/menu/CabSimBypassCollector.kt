package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects CabSimBypass updates and stores them in the view model field.
 */
internal class CabSimBypassCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<Boolean> {

    /**
     * Updates the CabSimBypass field.
     * @param value The emitted value.
     */
    suspend fun updateCabSimBypass(value: Boolean) {
        // Stored as received; each emission overwrites the previous value.
        model.smartOutPreferenceField.setValue(value)

    }

    /**
     * Flow entry point; it only delegates.
     */
    override suspend fun emit(value: Boolean) {
        updateCabSimBypass(value)
    }
}
