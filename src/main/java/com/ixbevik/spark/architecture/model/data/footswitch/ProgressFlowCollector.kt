package com.ixbevik.spark.architecture.model.data.footswitch

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects progress updates and sends them to the provided producer scope channel.
 */
internal class ProgressFlowCollector(
    private val channel: ProducerScope<Double>
) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // send suspends while the channel is full and throws once it is closed.
        channel.send(value)
    }
}
