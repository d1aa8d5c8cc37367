/*
 * Consumer that maps each accepted port to a switch index through the foot switch and appends it
 * to a caller-owned list.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPort
import com.almelia.atshared.interfaces.functions.Consumer

class ConnectedAnalogPortConsumer(
    private val atfs: AlmeLiaFootSwitch,
    private val connectedIndexList: MutableList<Int>,
) : Consumer<ATPort> {
    override fun accept(port: ATPort) {
        val index = with(atfs) { port.toSwitchIndex() }
        // Ports with no switch index are skipped, so the list can be shorter than the port set.
        if (index != null) {
            connectedIndexList.add(index.toInt())
        }
    }
}
