package com.ixbevik.spark.architecture.model.data.footswitch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.flowOn

/**
 * Coroutine block that collects progress values from the callback flow
 * and forwards them to the channel producer scope.
 *
 * @property callback Provides the progress flow.
 * @property channel The producer scope to send progress values to.
 */
internal class ProgressJobBlock(
    private val callback: AlmeLiaFootSwitch.UpdateProgressCallback,
    private val channel: ProducerScope<Double>
) {
    /**
     * Upstream collection runs in the Dispatchers.Main context because of flowOn; sends to the channel
     * happen in the caller's context. Runs until the progress flow ends or the job is cancelled.
     */
    suspend operator fun invoke() {
        callback.progressFlow
            .flowOn(Dispatchers.Main)
            .collect(ProgressFlowCollector(channel))
    }
}
