/*
 * Turns each ticker tick for one port into switch events, sent through the foot switch's
 * emitEvent.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPort
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

internal class SendSwitchEventCollector(
    private val atfs: AlmeLiaFootSwitch,
    private val port: ATPort,
    private val channel: SendChannel<FootSwitchEvent>,
    private val footSwitch: FootSwitch
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {

        // A missing or false map entry means HoldToTrigger has not yet been sent for this port. So
        // the first tick sends HoldToTrigger then Hold, and later ticks send only Hold.
        if ((atfs.holdToTriggerPortSendMap[port]) != true) {
            atfs.emitEvent(channel, FootSwitchAction.HoldToTrigger, port, footSwitch)
            atfs.holdToTriggerPortSendMap[port] = true
        }
        atfs.emitEvent(channel, FootSwitchAction.Hold, port, footSwitch)
    }
}
