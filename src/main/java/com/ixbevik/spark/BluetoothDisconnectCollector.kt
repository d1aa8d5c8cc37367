/*
 * Watches connectivity events and tears down the amp session when a Bluetooth link drops while no
 * JamUp device is current. The teardown runs only if the tone view model returns a logger, and it
 * disconnects, resets the analog port and records an analytics event, in that order.
 */
package com.ixbevik.spark

import app.analytics.AnalyticsEvents
import android.bluetooth.BluetoothDevice
import com.ixbevik.spark.architecture.service.ConnectivityData
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger as PgLogger

internal class BluetoothDisconnectCollector(
    private val activity: MainActivity,
) : FlowCollector<ConnectivityData> {

    override suspend fun emit(value: ConnectivityData) {
        // All three conditions must hold: a BLE event, the ACL-disconnected action, and a null
        // current JamUp device, so a disconnect while a JamUp device is current causes no action
        // here.
        if (value is ConnectivityData.BleConnectivityData &&
            value.state == BluetoothDevice.ACTION_ACL_DISCONNECTED &&
            activity.deviceFinder.currentJamUpDevice == null
        ) {
            PgLogger.info("Spark amp disconnected")
            // A null result from createLogger skips the whole teardown, so nothing is disconnected
            // or logged beyond the info line above.
            if (MainActivity.getToneViewModel(activity).createLogger() != null) {
                MainActivity.getToneViewModel(activity).disconnect()
                activity.hardwareSparkControlSource.resetAnalogPort()
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.create("Amp_Disconnect"))
            }
        }
    }
}
