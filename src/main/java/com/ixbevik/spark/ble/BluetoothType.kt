/*
 * Names the two Bluetooth transport kinds: SPP and BLE.
 */
package com.ixbevik.spark.ble

enum class BluetoothType {
    SPP,
    BLE
}
