package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import kotlinx.coroutines.flow.FlowCollector

private class HardwareBatteryCollector(
    private val viewModel: SparkDeviceDetailViewModel
) : FlowCollector<HardwareBatteryData> {
    override suspend fun emit(value: HardwareBatteryData) {
        // Each battery reading replaces systemState's value; only the latest emission is kept.
        viewModel.systemState.value = value
    }
}
