/*
 * Adapts a SparkDevice to the FootSwitch interface, with identity and battery readings taken from
 * a ControlPedalSystemStateObject stored through setupSystemState. Each calibration call turns a
 * switch index into an ATPort and sends a Start, Cancel, Max or Min action for that port's value
 * to the device, logging the reply. The descriptive properties read the stored state on every
 * access and fall back to empty strings or fixed numbers while it is null. Mode is fixed at Mode1,
 * and the type reports SparkControlXSN3.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import logging.Logger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.almelia.atshared.AlmeLiaPeripheral.MultiLEDCommand.LED
import com.almelia.atshared.AlmeLiaPeripheral.MultiLEDCommand.LEDAttribute
import com.almelia.atshared.AlmeLiaPeripheral.MultiLEDCommand.LEDColor
import com.almelia.atshared.AlmeLiaPeripheral.MultiLEDCommand.SwitchLEDState
import com.almelia.atshared.atsc.ATPort
import com.almelia.atshared.ota.UpdateFeedItem
import com.ixbevik.spark.ble.ControlPedalSystemStateObject
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.ble.SparkSysInfo.ControlPedalExpCalibrationAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class SparkControlSN3FootSwitch(
    private val jamUpDevice: SparkDevice
) : FootSwitch {

    override var isConnected: Boolean = false

    /**
     * Null until setupSystemState receives an object, and every getter that reads it falls back to
     * a default while it stays null.
     */
    private var systemState: ControlPedalSystemStateObject? = null

    /**
     * Replaces the stored state, and passing null brings the getters back to their defaults. No
     * collector is notified, so a flow obtained earlier from batteryLevelFlow keeps the value it
     * captured.
     */
    fun setupSystemState(systemState: ControlPedalSystemStateObject?) {
        this.systemState = systemState
    }

    /**
     * The type reported below is SparkControlXSN3, for which supportLEDCommand() returns false.
     */
    override fun sendLed(`switch`: LED, state: SwitchLEDState, brightness: Int, attribute: LEDAttribute, color: LEDColor) {
        // Not supported
    }

    override fun sendLedTempo(`switch`: LED, enabled: Boolean, bpm: Int) {
        // Not supported
    }

    override val analogPortStateFlow: Flow<Map<Int, Int>>
        get() = TODO("Not yet implemented")

    /**
     * Public and mutable so that other code can post port indices. connectedAnalogPortsFlow
     * mirrors it and emits an empty list until a set is posted.
     */
    val connectedAnalogPorts = MutableLiveData<Set<Int>>(emptySet())

    /**
     * When toATPort() yields null for the index, nothing is sent or logged. Otherwise the device
     * reply is only logged and never returned to the caller.
     */
    override fun calibrateBegin(switchIndex: Int) {
        switchIndex.toATPort()?.let { port ->
            val port = port.value()
            val result = jamUpDevice.requestControlPedalExpCalibration(
                port,
                ControlPedalExpCalibrationAction.Start
            )
            Logger.log("[HardwareSparkControlSource] requestControlPedalExpCalibration($port, Start): $result")
        }
    }

    /**
     * Follows the same path as calibrateBegin, but sends the Cancel action.
     */
    override fun calibrateCancel(switchIndex: Int) {
        switchIndex.toATPort()?.let { port ->
            val port = port.value()
            val result = jamUpDevice.requestControlPedalExpCalibration(
                port,
                ControlPedalExpCalibrationAction.Cancel
            )
            Logger.log("[HardwareSparkControlSource] requestControlPedalExpCalibration($port, Cancel): $result")
        }
    }

    /**
     * Follows the same path as calibrateBegin, but sends the Max action.
     */
    override fun calibrateMax(switchIndex: Int) {
        switchIndex.toATPort()?.let { port ->
            val port = port.value()
            val result = jamUpDevice.requestControlPedalExpCalibration(
                port,
                ControlPedalExpCalibrationAction.Max
            )
            Logger.log("[HardwareSparkControlSource] requestControlPedalExpCalibration($port, Max): $result")
        }
    }

    /**
     * Follows the same path as calibrateBegin, but sends the Min action.
     */
    override fun calibrateMin(switchIndex: Int, hasMidpoint: Boolean) {
        switchIndex.toATPort()?.let { port ->
            val port = port.value()
            val result = jamUpDevice.requestControlPedalExpCalibration(
                port,
                ControlPedalExpCalibrationAction.Min
            )
            Logger.log("[HardwareSparkControlSource] requestControlPedalExpCalibration($port, Min): $result")
        }
    }

    override val canConnect: Boolean
        get() = true

    override fun checkForUpdate(): Flow<UpdateFeedItem?> {
        TODO("Not yet implemented")
    }

    override fun performUpdate(updateFeedItem: UpdateFeedItem): Flow<Double> {
        TODO("Not yet implemented")
    }

    /**
     * Each read builds a new flow. asFlow emits the current set first and then each later change,
     * and every set is converted to a list in its own iteration order.
     */
    override val connectedAnalogPortsFlow: Flow<List<Int>>
        get() = connectedAnalogPorts.asFlow().map { it.toList() }

    override val digitalPortEventFlow: Flow<FootSwitchEvent>
        get() = TODO("Not yet implemented")

    override val firmwareVersion: String
        get() = systemState?.firmwareVersion ?: ""
    override val macAddress: String
        get() = ""
    override val mode: FootSwitchMode
        get() = FootSwitchMode.Mode1
    override val modeFlow: Flow<FootSwitchMode>
        get() = flowOf(FootSwitchMode.Mode1)
    /**
     * Same as modelName, so it is an empty string until a state object is set.
     */
    override val name: String
        get() = modelName
    override val modelName: String
        get() = systemState?.modelName ?: ""
    val serialNumber: String
        get() = systemState?.serialNumber ?: ""
    override val type: SparkControlType
        get() = SparkControlType.SparkControlXSN3

    /**
     * Reads 0 when there is no state, while batteryLevelFlow emits 100 in the same case.
     */
    override val batteryLevel: Int
        get() = systemState?.batteryLevel ?: 0

    /**
     * flowOf captures the level at the moment the property is read, emits that single value and
     * then completes.
     */
    override val batteryLevelFlow: Flow<Int>
        get() = flowOf(systemState?.batteryLevel ?: 100)

    override val batteryChargingFlow: Flow<Boolean>
        get() = TODO("Not yet implemented")

    override val isCharging: Boolean
        get() = false

    override val isReady: Boolean
        get() = true
}
