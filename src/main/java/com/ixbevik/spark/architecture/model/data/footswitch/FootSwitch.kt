package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.ota.UpdateFeedItem
import kotlinx.coroutines.flow.Flow

/**
 * Footswitch abstraction for a connected AlmeLia device.
 */
interface FootSwitch {
    val modelName: String
    val type: SparkControlType
    val batteryLevel: Int
    /**
     * batteryLevel and mode are current values; their Flow counterparts deliver updates.
     */
    val batteryLevelFlow: Flow<Int>
    val mode: FootSwitchMode
    val modeFlow: Flow<FootSwitchMode>
    val macAddress: String
    val firmwareVersion: String

    val isConnected: Boolean
    /**
     * Whether the device is charging.
     */
    val isCharging: Boolean
    val isReady: Boolean
    val batteryChargingFlow: Flow<Boolean>
    val digitalPortEventFlow: Flow<Int>
    val connectedAnalogPortsFlow: Flow<Int>
    val analogPortStateFlow: Flow<Int>
    val name: String
    val canConnect: Boolean

    fun calibrateBegin(switchIndex: Int)
    fun calibrateCancel(switchIndex: Int)
    fun calibrateMax(switchIndex: Int)
    /**
     * Each calibration call addresses a single switch by switchIndex.
     */
    fun calibrateMin(switchIndex: Int, hasMidpoint: Boolean)

    fun sendLed(
        led: AlmeLiaPeripheral.MultiLEDCommand.LED,
        state: AlmeLiaPeripheral.MultiLEDCommand.SwitchLEDState,
        brightness: Int,
        attribute: AlmeLiaPeripheral.MultiLEDCommand.LEDAttribute,
        color: AlmeLiaPeripheral.MultiLEDCommand.LEDColor
    )
    fun sendLedTempo(led: AlmeLiaPeripheral.MultiLEDCommand.LED, enabled: Boolean, bpm: Int)

    fun checkForUpdate(): Flow<UpdateFeedItem?>
    fun performUpdate(updateFeedItem: UpdateFeedItem): Flow<Double>

    /**
     * The warning level 10 is a tenth of BATTERY_LEVEL_FULL, so battery checks compare against one
     * scale.
     */
    companion object {
        // These name strings are compile-time constants, usable in when branches and annotations.
        const val NAME_PREFIX = "SKC50S-4"
        const val SPARK_CONTROL_X_PREFIX = "SparkX"
        const val LOW_BATTERY_LEVEL_WARNING = 10
        const val BATTERY_LEVEL_FULL = 100
    }
}
