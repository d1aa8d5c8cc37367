/*
 * Acts on changes to the device connection status. On connect it uses the current JamUp device, if
 * there is one, and on disconnect it refreshes the activity's connection state.
 */
package com.ixbevik.spark

import com.ixbevik.spark.architecture.model.repository.menu.ConnectDeviceStatus
import com.ixbevik.spark.ble.getDualChainCount
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectDeviceStatusCollector(
    private val activity: MainActivity,
) : FlowCollector<ConnectDeviceStatus> {

    override suspend fun emit(value: ConnectDeviceStatus) {
        when (value) {
            ConnectDeviceStatus.Connected -> {
                // When no JamUp device is current, a Connected status does nothing.
                activity.deviceFinder.currentJamUpDevice?.let { jamUpDevice ->
                    if (getDualChainCount(jamUpDevice.sparkType) > 1) MainActivity.runPresetFinish(activity)
                    MainActivity.updatePresetSlots(activity, jamUpDevice.currentPresetSlotStates)
                }
            }
            ConnectDeviceStatus.Disconnected -> MainActivity.refreshConnectionState(activity)
        }
    }
}
