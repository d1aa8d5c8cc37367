/*
 * Defines the contract for a connected controller, in which each state value such as battery
 * level, mode or charging has a matching Flow for watching changes. Calibration, LED and firmware
 * update commands sit alongside that state. checkForUpdate yields an update item or null, and
 * performUpdate turns that item into a stream of Double progress values. Top-level extensions map
 * SparkControlType to localized strings and global command indexes, and map port numbers to
 * ATPort.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import android.content.Context
import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.atsc.ATPort
import com.almelia.atshared.ota.UpdateFeedItem
import com.ixbevik.spark.R
import kotlinx.coroutines.flow.Flow

/**
 * Footswitch abstraction for a connected AlmeLia device.
 */
interface FootSwitch {
    val modelName: String
    val type: SparkControlType
    val batteryLevel: Int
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
    val digitalPortEventFlow: Flow<FootSwitchEvent>
    val connectedAnalogPortsFlow: Flow<List<Int>>
    val analogPortStateFlow: Flow<Map<Int, Int>>
    val name: String
    val canConnect: Boolean

    fun calibrateBegin(switchIndex: Int)
    fun calibrateCancel(switchIndex: Int)
    fun calibrateMax(switchIndex: Int)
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

    companion object {
        const val NAME_PREFIX = "SKC50S-4"
        const val SPARK_CONTROL_X_PREFIX = "SparkX"
        const val LOW_BATTERY_LEVEL_WARNING = 10
        const val BATTERY_LEVEL_FULL = 100
    }
}

/** Localized string shown when this controller is connected. */
fun SparkControlType.connectedString(context: Context): String = when (this) {
    SparkControlType.SparkControl -> context.getString(R.string.spark_control_connected)
    // Both X variants share one string; any type not listed here falls to an empty result.
    SparkControlType.SparkControlX,
    SparkControlType.SparkControlXSN3 -> context.getString(R.string.spark_control_x_connected)
    else -> ""
}

/** Localized display name for the SparkControlType product. */
fun SparkControlType.displayName(context: Context): String = when (this) {
    SparkControlType.SparkControl -> context.getString(R.string.spark_control_display_name)
    // Both X variants share one display name; unlisted types get an empty result.
    SparkControlType.SparkControlX,
    SparkControlType.SparkControlXSN3 -> context.getString(R.string.spark_control_x_display_name)
    else -> ""
}

/**
 * Only SparkControlX yields indexes 1, 5 and 6; every other type, SparkControlXSN3 included, gets
 * an empty list.
 */
fun SparkControlType.globalCommandIndexes(): List<Int> = when (this) {
    SparkControlType.SparkControlX -> listOf(1, 5, 6)
    else -> emptyList()
}

/**
 * Only 7 and 8 map to a port, 7 to ATPort1 and 8 to ATPort2; any other value returns null.
 */
fun Int.toATPort(): ATPort? = when (this) {
    7 -> ATPort.ATPort1
    8 -> ATPort.ATPort2
    else -> null
}
