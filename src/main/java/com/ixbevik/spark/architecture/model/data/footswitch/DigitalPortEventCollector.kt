/*
 * Collector that diffs each ATPorts value against the foot switch's stored active set and sends
 * the result to the channel as switch Up and Down events.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPorts
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class DigitalPortEventCollector(
    private val atfs: AlmeLiaFootSwitch,
    private val channel: ProducerScope<Any?>,
) : FlowCollector<ATPorts> {
    override suspend fun emit(value: ATPorts) {
        // Ports that are no longer active are released, newly active ones are pressed
        val toRelease = atfs.previouslyActiveSet - value.ports
        val toPress = value.ports - atfs.previouslyActiveSet

        // For example, if the previous set is {A, B} and the new set is {B, C}, A gets Up and C
        // gets Down, with Up events sent first.
        for (port in toRelease) {
            atfs.sendSwitchEvent(channel, FootSwitchAction.Up, port, atfs)
        }

        for (port in toPress) {
            atfs.sendSwitchEvent(channel, FootSwitchAction.Down, port, atfs)
        }

        // This runs after both loops, so the next emission is compared against this one.
        atfs.previouslyActiveSet = value.ports
    }
}
