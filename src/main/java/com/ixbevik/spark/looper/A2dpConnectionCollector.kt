/*
 * Watches connectivity updates for a looper page and closes the global player when an A2DP update
 * arrives while the repository's state for the current device's audio address is anything but
 * connected. Only the update's type is read, not its contents.
 */
package com.ixbevik.spark.looper

import android.bluetooth.BluetoothProfile
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.architecture.service.ConnectivityData
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class A2dpConnectionCollector(private val page: LooperBasePage) : FlowCollector<ConnectivityData> {
    override suspend fun emit(value: ConnectivityData) {
        if (value !is ConnectivityData.A2dpConnectivityData) return
        val address = page.deviceFinder.currentJamUpDevice?.audioBleAddress ?: return
        if (page.savedDeviceRepository.getA2dpConnectivityState(address) != BluetoothProfile.STATE_CONNECTED) {
            Logger.log("[Looper] A2DP disconnected, closing looper")
            GlobalPlayerController.getInstance().close()
        }
    }
}
