/*
 * Puts each Boolean that a collected flow emits into the view model's lineOutVolumeLinked,
 * replacing the earlier value.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanStateCollector(
    private val viewModel: SparkDeviceDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collectBoolean(value)
    }

    private suspend fun collectBoolean(enabled: Boolean) {
        viewModel.lineOutVolumeLinked.value = enabled
    }
}
