/*
 * Picks a connection implementation from a type string, building it from the same device, UUID set
 * and finder.
 */
package app.ble.support

import android.bluetooth.BluetoothDevice
import com.ixbevik.spark.ble.DeviceConnection
import com.ixbevik.spark.ble.GattConnection
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SppConnection

/**
 * Matching is exact and case-sensitive, so "ble" or any other string throws.
 */
fun String.createConnection(
    device: BluetoothDevice,
    uuid: DeviceUUID,
    deviceFinder: JamUpDeviceFinder
): DeviceConnection = when (this) {
    "SPP" -> SppConnection(device, uuid, deviceFinder)
    "BLE" -> GattConnection(device, uuid, deviceFinder)
    else -> throw Exception("The type: $this is not a connect instance.")
}
