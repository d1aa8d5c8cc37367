package com.ixbevik.spark.architecture.model.data.footswitch

import K8.n_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

/**
 * Converts an Rx source of modes into a Flow.
 */
internal class ModeFlowBlock {
    /**
     * Subscribes to the source only when collected; cancelling collection disposes the
     * subscription.
     */
    suspend operator fun invoke(source: n_2<FootSwitchMode>): Flow<FootSwitchMode> {
        return source.asFlow()
    }
}
