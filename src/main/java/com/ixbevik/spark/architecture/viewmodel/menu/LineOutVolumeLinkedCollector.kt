package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects LineOutVolumeLinked updates and stores non-null ones in the view model field.
 */
internal class LineOutVolumeLinkedCollector(

    private val model: SparkDeviceDetailViewModel

) : FlowCollector<Boolean?> {

    /**
     * Updates the LineOutVolumeLinked field.
     * @param value The emitted value; null is ignored.
     */
    suspend fun updateLineOutVolumeLinked(value: Boolean?) {

        // Null emissions are skipped, so the field keeps its last non-null value.
        value?.let {

            model.lineOutVolumeLinked.setValue(value)

        }
    }

    override suspend fun emit(value: Boolean?) {

        updateLineOutVolumeLinked(value)

    }
}
