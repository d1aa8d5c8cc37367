/*
 * Passes each digital switch event to handleFootSwitchEvent, inside the collecting coroutine.
 */
package com.ixbevik.spark.architecture.model.repository

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DigitalPortEventCollector(private val repository: AlmeLiaFootSwitchRepository) :
    FlowCollector<FootSwitchEvent> {
    override suspend fun emit(value: FootSwitchEvent) {
        repository.handleFootSwitchEvent(value)
    }
}
