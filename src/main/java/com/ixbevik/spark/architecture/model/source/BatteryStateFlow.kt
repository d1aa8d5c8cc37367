/*
 * Turns a flow of system-info values into a cold flow of battery data, so nothing runs until it is
 * collected. Each collection collects the upstream once through a new BatteryStateCollector that
 * wraps the caller's collector.
 */
package com.ixbevik.spark.architecture.model.source

import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BatteryStateFlow(private val upstream: Flow<SparkMiniSystemInfoData>) :
    Flow<HardwareBatteryData> {
    override suspend fun collect(collector: FlowCollector<HardwareBatteryData>) {
        upstream.collect(BatteryStateCollector(collector))
    }
}
