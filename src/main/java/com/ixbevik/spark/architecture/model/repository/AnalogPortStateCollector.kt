/*
 * Turns analog expression-pedal readings into Hold commands, one for each reported port that
 * qualifies.
 */
package com.ixbevik.spark.architecture.model.repository

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchAction
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.storage.createLooperProfile
import kotlinx.coroutines.flow.FlowCollector

internal class AnalogPortStateCollector(private val repository: AlmeLiaFootSwitchRepository) :
    FlowCollector<Map<Int, Int>> {
    /**
     * Port 7 uses the primary profile's expPedal1Action and port 8 its expPedal2Action. Other
     * ports, negative readings and ports not marked connected in portStates are skipped.
     */
    override suspend fun emit(value: Map<Int, Int>) {
        value.forEach { portState ->
            val primaryProfile = repository.profileStorage.primaryProfile ?: return@forEach
            if (portState.value < 0)
                return@forEach
            val looperProfile = repository.profileStorage.createLooperProfile()
            val command = when (portState.key) {
                7 -> FootSwitchCommand.findCommand(primaryProfile.expPedal1Action)
                8 -> FootSwitchCommand.findCommand(primaryProfile.expPedal2Action)
                else -> null
            }
            if (command != null && repository.portStates[portState.key] == true) {
                // Scales the reading to a fraction of Short.MAX_VALUE; for example, 16384 gives
                // about 0.5.
                command.value = (portState.value.toFloat() / Short.MAX_VALUE.toFloat())
                repository.executeCommand(command, FootSwitchAction.Hold)
            }
        }
    }
}
