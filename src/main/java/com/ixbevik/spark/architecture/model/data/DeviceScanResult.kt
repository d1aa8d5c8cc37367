/*
 * Result of a device scan: one device, several devices, still scanning, or none. The companion
 * factories choose FoundOne or FoundMultiple by overload.
 */
package com.ixbevik.spark.architecture.model.data

import com.ixbevik.spark.ble.JamUpDevice

sealed class DeviceScanResult {
    data class FoundOne(val device: JamUpDevice) : DeviceScanResult()

    data class FoundMultiple(val devices: List<JamUpDevice>) : DeviceScanResult()

    object Scanning : DeviceScanResult()

    object NotFound : DeviceScanResult()

    companion object {
        fun found(device: JamUpDevice) = FoundOne(device)
        /**
         * A one-element list still gives FoundMultiple, not FoundOne.
         */
        fun found(devices: List<JamUpDevice>) = FoundMultiple(devices)
        fun scanning() = Scanning
        fun notFound() = NotFound
    }
}
