package com.ixbevik.spark.architecture.service

import android.bluetooth.BluetoothDevice

/**
 * These are the values published on ConnectivityModel.events. device is null when the broadcast
 * carries no EXTRA_DEVICE.
 */
sealed class ConnectivityData {

    // Emitted when an ACL connect/disconnect broadcast arrives
    data class BleConnectivityData(
        val device: BluetoothDevice?,
        val state: String?
    ) : ConnectivityData()

    // Emitted with the A2DP status of a device
    data class A2dpConnectivityData(
        val device: BluetoothDevice?,
        val state: Int
    ) : ConnectivityData()
}
