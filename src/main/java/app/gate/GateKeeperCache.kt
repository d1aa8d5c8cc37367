/*
 * Keeps gatekeeper lists per app id, replacing an app's whole entry on each put and handing out a
 * fresh list of its values on each read.
 */
package app.gate

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    private val gateKeepers = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepers[appId]?.values?.toList()
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        // A later entry with a duplicate name overwrites the earlier one.
        gateKeeperList.forEach { gateKeeper ->
            gateKeeperMap[gateKeeper.name] = gateKeeper
        }
        gateKeepers[appId] = gateKeeperMap
    }

}
