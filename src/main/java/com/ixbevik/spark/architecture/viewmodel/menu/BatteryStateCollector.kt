/*
 * Puts each battery value that a collected flow emits into the view model's systemState.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import kotlinx.coroutines.flow.FlowCollector

internal class BatteryStateCollector(
    private val viewModel: SparkDeviceDetailViewModel
) : FlowCollector<HardwareBatteryData> {
    override suspend fun emit(value: HardwareBatteryData) {
        collectBattery(value)
    }

    private suspend fun collectBattery(state: HardwareBatteryData) {
        // Each emission overwrites whatever the previous one stored.
        viewModel.systemState.value = state
    }
}
