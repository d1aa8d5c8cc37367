/*
 * Reacts to connection changes. On success it records the foot switch and, unless ready is set,
 * sets the control type, restarts the port collectors and applies the LED profile, each only as
 * far as the switch type supports it. On any other state it stops the collectors and resets the
 * switch-related state.
 */
package com.ixbevik.spark.architecture.model.repository

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateCollector(private val repository: AlmeLiaFootSwitchRepository) :
    FlowCollector<FootSwitchConnection> {
    override suspend fun emit(connectionState: FootSwitchConnection) {
        when (connectionState) {
            is FootSwitchConnection.Success -> {
                // Set before the collectors start, because each collect method reads
                // repository.footSwitch when it launches.
                repository.footSwitch = connectionState.footSwitch
                if (repository.ready) return
                repository.profileStorage.setControlType(connectionState.footSwitch.type)
                repository.digitalPortJob?.cancel()
                repository.digitalPortJob = repository.collectDigitalPortEventFlow()
                if (connectionState.footSwitch.type.supportAnalogExpPedal()) {
                    repository.analogPortJob?.cancel()
                    repository.analogPortJob = repository.collectAnalogPortStateFlow()
                    // Port states are cleared before the connected-ports collector fills them
                    // again, so ports from an earlier connection don't enable pedal commands.
                    repository.portStates.clear()
                    repository.connectedPortsJob?.cancel()
                    repository.connectedPortsJob = repository.collectConnectedAnalogPortsFlow()
                }
                if (connectionState.footSwitch.type.supportLEDCommand()) {
                    repository.ledHelper.applyProfile(
                        footSwitch = repository.footSwitch,
                        profile = repository.profileStorage.primaryProfile,
                        useAltMap = true,
                        altProfile = repository.profileStorage.secondaryProfile
                    )
                }
            }
            else -> {
                // The jobs are cancelled but their fields are kept; the next successful connection
                // cancels them again before replacing them.
                repository.digitalPortJob?.cancel()
                repository.analogPortJob?.cancel()
                repository.portStates.clear()
                repository.connectedPortsJob?.cancel()
                repository.profileStorage.setControlType(SparkControlType.Unknown)
                repository.ledHelper.detachFootSwitch()
                repository.footSwitch = null
            }
        }
    }
}
