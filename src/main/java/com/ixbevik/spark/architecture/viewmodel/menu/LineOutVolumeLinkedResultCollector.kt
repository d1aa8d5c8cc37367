package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

private class LineOutVolumeLinkedResultCollector(
    private val model: SparkDeviceDetailViewModel,
    private val enabled: Boolean
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only a true result applies enabled; false leaves lineOutVolumeLinked as it was.
        if (value) model.lineOutVolumeLinked.value = enabled
    }
}
