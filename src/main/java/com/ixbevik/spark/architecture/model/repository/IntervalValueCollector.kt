/*
 * Applies each value of a wah sweep: it stores the value as both the current and the start
 * position and sends the command with that value. A step is skipped, not delayed, when
 * executeCommand finds an exclusive command active.
 */
package com.ixbevik.spark.architecture.model.repository

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchAction
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class IntervalValueCollector(
    private val command: FootSwitchCommand,
    private val repository: AlmeLiaFootSwitchRepository,
    private val action: FootSwitchAction
) :
        FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        Logger.debug("[executeCommandInterval] ${command.id} value: $value")

        repository.wahPosition = value
        repository.wahStartPosition = value
        command.value = value
        repository.executeCommand(command, action)
    }
}
