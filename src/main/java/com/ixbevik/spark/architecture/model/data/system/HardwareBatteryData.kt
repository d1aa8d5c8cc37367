/*
 * Models battery state as a sealed set of level bands. The four charged bands carry a charging
 * flag, and FullBattery also carries a fully-charged flag. Empty, unknown and error states are
 * singletons with no data.
 */
package com.ixbevik.spark.architecture.model.data.system

sealed class HardwareBatteryData {
    data class FullBattery(val isCharging: Boolean, val isFullyCharged: Boolean) : HardwareBatteryData()

    data class HighBattery(val isCharging: Boolean) : HardwareBatteryData()

    data class MidBattery(val isCharging: Boolean) : HardwareBatteryData()

    data class LowBattery(val isCharging: Boolean) : HardwareBatteryData()

    object EmptyBattery : HardwareBatteryData()

    object UnknownBattery : HardwareBatteryData()

    object BatteryError : HardwareBatteryData()
}
