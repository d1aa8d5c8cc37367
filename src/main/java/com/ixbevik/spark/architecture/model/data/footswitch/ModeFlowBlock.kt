package com.ixbevik.spark.architecture.model.data.footswitch

import io.reactivex.rxjava3.core.Observable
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
    suspend operator fun invoke(source: Observable<FootSwitchMode>): Flow<FootSwitchMode> {
        return source.asFlow()
    }
}
