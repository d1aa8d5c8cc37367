/*
 * Models the states of a JamUp device connection as a sealed hierarchy. Companion factories build
 * each case. The object cases carry no data, and the data-class cases carry the device plus any
 * details, firmware flag or error.
 */
package com.ixbevik.spark.architecture.model.data

import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice

sealed class DeviceConnectResult {

    companion object {
        /**
         * Returns the shared singleton, as disconnected() also does, so these cases compare equal
         * by identity.
         */
        fun deviceBlocked() = DeviceConnectResult.DeviceBlocked
        fun connected(data: DeviceDetailData, device: JamUpDevice) =
            DeviceConnectResult.Connected(data, device)
        fun disconnected() = DeviceConnectResult.Disconnected
        fun connecting(device: JamUpDevice) = DeviceConnectResult.Connecting(device)
        /**
         * When no throwable is given, a new Throwable with no message is used, so an Error needs
         * only the spark type.
         */
        fun error(sparkType: JamUpConst.SparkType, throwable: Throwable = Throwable()) =
            DeviceConnectResult.Error(sparkType, throwable)
        fun updateFirmware(device: JamUpDevice, forceUpdate: Boolean) =
            DeviceConnectResult.UpdateFirmware(device, forceUpdate)

        /**
         * Carries only the device; unlike UpdateFirmware, it has no force flag.
         */
        fun incorrectFirmwareInfo(device: JamUpDevice) =
            DeviceConnectResult.IncorrectFirmwareInfo(device)
    }

    object DeviceBlocked : DeviceConnectResult()
    data class Connected(val data: DeviceDetailData, val device: JamUpDevice) :
        DeviceConnectResult()

    data class UpdateFirmware(val device: JamUpDevice, val forceUpdate: Boolean) :
        DeviceConnectResult()

    data class IncorrectFirmwareInfo(val device: JamUpDevice) : DeviceConnectResult()
    object Disconnected : DeviceConnectResult()
    data class Connecting(val device: JamUpDevice) : DeviceConnectResult()
    data class Error(val sparkType: JamUpConst.SparkType, val throwable: Throwable) :
        DeviceConnectResult()
}
