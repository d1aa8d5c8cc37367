/*
 * Updates the repository's portStates from each list of connected analog ports.
 */
package com.ixbevik.spark.architecture.model.repository

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectedPortsCollector(private val repository: AlmeLiaFootSwitchRepository) :
    FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        val newPortsList = value.toMutableList()
        // Known ports become true or false by membership, and leftover ports are added as true;
        // for example, {7 true, 8 true} with [8, 9] becomes {7 false, 8 true, 9 true}.
        repository.portStates.forEach { portState ->
            repository.portStates[portState.key] = newPortsList.contains(portState.key)
            newPortsList.remove(portState.key)
        }
        newPortsList.forEach { port ->
            repository.portStates[port] = true
        }
    }
}
