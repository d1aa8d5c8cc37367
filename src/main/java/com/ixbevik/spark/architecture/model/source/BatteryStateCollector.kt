/*
 * Adapts a downstream collector of battery data to accept system-info values: for each value, it
 * derives battery data from the value's system state and emits that result once, in the same call.
 */
package com.ixbevik.spark.architecture.model.source

import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData
import kotlinx.coroutines.flow.FlowCollector

class BatteryStateCollector(
    private val collector: FlowCollector<HardwareBatteryData>,
) : FlowCollector<SparkMiniSystemInfoData> {
    override suspend fun emit(value: SparkMiniSystemInfoData) {
        HardwareInfoSourceImpl.initBatteryState(value.systemState).apply {
            collector.emit(this)
        }
    }
}
