/*
 * Merges saved-device connectivity events and the hardware source's battery, system-state,
 * audio-profile and guitar-volume flows into LiveData exposed through MenuDeviceView. The init
 * block starts five collectors in viewModelScope. A connectivity event rebuilds the saved-device
 * list with one entry's status updated. When a current device exists, it also starts a battery
 * collector that republishes that list with battery data attached only to the current device's
 * item. updateBatteryState patches the already-published list and stores the level and charging
 * values that deviceCount and isScanning return. The two connectivity handlers and refresh share
 * batteryJob, so only the most recent of them keeps a running battery collector.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import app.analytics.AnalyticsEvent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.toSparkType
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.BatteryError
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.EmptyBattery
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.FullBattery
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.HighBattery
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.LowBattery
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.MidBattery
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData.UnknownBattery
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.service.ConnectivityData.A2dpConnectivityData
import com.ixbevik.spark.architecture.service.ConnectivityData.BleConnectivityData
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.isUnsupported
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import app.menu.SparkListItem
import app.menu2.MenuDeviceView
import app.repository.FootSwitchRepository
import app.ui.SingleEventLiveData

class MenuViewModelImpl(
    private val savedDeviceRepository: SavedDeviceRepository,
    private val sparkControlRepository: FootSwitchRepository,
    private val hardwareInfoSource: SparkMiniSettingsSource,
    private val hardwareSparkControlSource: AnalogPortSource,
    private val deviceFinder: JamUpDeviceFinder,
) : ViewModel(), MenuDeviceView {

    /**
     * Backing fields are declared before init because the collectors started there can write to
     * them at once, and the overridden getters further down only forward to these fields.
     */
    private val deviceList = MutableLiveData<List<SparkListItem>>()
    private val connectedState = SingleEventLiveData<Boolean>()
    private val alertEvent = SingleEventLiveData<Any>()
    private val sparkTypeState = SingleEventLiveData<JamUpConst.SparkType?>()
    private val guitarVolume = SingleEventLiveData<Float>()
    private var charging = false
    /**
     * Starts at 1, the same value toBatteryLevel gives for empty or unknown batteries, until the
     * first battery update arrives.
     */
    private var batteryLevel = 1

    /**
     * Written only by the audio-profile collector; buildPagerInfo declares a local of the same
     * name, so inside that method the name means the local.
     */
    private var a2dpState: Int? = null

    /**
     * Single slot for the battery collector; whoever launches a new one cancels the previous one
     * first, so at most one collector publishes the device list at a time.
     */
    private var batteryJob: Job? = null

    /**
     * Read again on every access, so each buildPagerInfo call picks up the hardware source's foot
     * switch first and falls back to the repository's only when that is null.
     */
    private val footSwitch: FootSwitch?
        get() = hardwareSparkControlSource.footSwitch
            ?: sparkControlRepository.footSwitch

    init {
        viewModelScope.launch {
            savedDeviceRepository.observeConnectivity().collect { connectivity ->
                when (connectivity) {
                    is BleConnectivityData -> handleBleConnectivityData(connectivity)
                    is A2dpConnectivityData -> handleA2dpConnectivityData(connectivity)
                }
            }
        }

        viewModelScope.launch {
            // flowOn moves only the upstream work to IO, while collect stays on viewModelScope's
            // main dispatcher, which LiveData.setValue requires; after an error, catch logs it and
            // the flow completes, so battery updates stop with no retry.
            hardwareInfoSource.observeBatteryData()
                .flowOn(Dispatchers.IO)
                .catch { Logger.error("[batteryStateFlow]: $it") }
                .collect { updateBatteryState(it) }
        }

        viewModelScope.launch {
            hardwareInfoSource.observeSystemState()
                .flowOn(Dispatchers.IO)
                .catch { Logger.error("[systemStateFlow]: $it") }
                .collect { handleDeviceState(it) }
        }

        viewModelScope.launch {
            hardwareInfoSource.observeA2dpState()
                .flowOn(Dispatchers.IO)
                .catch { Logger.error("[a2dpStateFlow]: $it") }
                .collect { state ->
                    Logger.debug("[a2dpStateFlow]: $state")
                    // A connected state publishes the finder's current spark type as a one-shot
                    // event; any other state only updates the stored state.
                    if (state == BluetoothProfile.STATE_CONNECTED) statusText.setValue(deviceFinder.sparkType)
                    a2dpState = state
                }
        }

        viewModelScope.launch {
            hardwareInfoSource.observeGuitarVolume()
                .flowOn(Dispatchers.IO)
                .catch { Logger.error("[GuitarVolumeFlow]: $it") }
                .collect {
                    Logger.debug("[GuitarVolumeFlow]: $it")
                    // The guitar volume float goes out through the emptyState getter, which
                    // returns the guitarVolume field.
                    emptyState.setValue(it)
                }
        }
    }

    @Suppress("DuplicatedCode")
    private fun handleA2dpConnectivityData(connectivity: A2dpConnectivityData) {
        Logger.debug("[handleA2dpConnectivityData]: $connectivity")

        // Events with no device are ignored, and so are devices whose audio address matches no
        // saved device (the return below).
        connectivity.device?.also { device ->
            val state = connectivity.state
            val isConnected = (state == BluetoothProfile.STATE_CONNECTED)
            // Works on a mutable copy of the saved list, so the repository's data is never
            // changed; only the published LiveData reflects the update.
            val originData = savedDeviceRepository.getSavedDevices()
            val mappedData = originData.toMutableList()
            val targetData = mappedData.find { it.audioBleAddress == device.address } ?: return@also
            val targetIndex = mappedData.indexOf(targetData)
            // Only a connected state changes audioStatus; any other state keeps the value already
            // stored for that device.
            val afterData = targetData.copy(
                audioStatus = if (isConnected) {
                    DeviceDetailConnection.Connected
                } else {
                    targetData.audioStatus
                }
            )

            mappedData[targetIndex] = afterData

            // With no current device, no battery data can apply, so the list is published once
            // with null battery and no collector is started.
            if (deviceFinder.currentJamUpDevice == null) {
                selectedDevice.setValue(mappedData.map { it.buildPagerInfo(null) })
                return@also
            }

            // mappedData is captured here, so every later battery emission rebuilds this snapshot,
            // not the repository's current list. Each event replaces the previous collector.
            batteryJob?.cancel()
            batteryJob = viewModelScope.launch {
                hardwareInfoSource.getBatteryState()
                    .catch { selectedDevice.setValue(mappedData.map { it.buildPagerInfo(null) }) }
                    .collect { batteryState ->
                        selectedDevice.setValue(mappedData.map { it.buildPagerInfo(batteryState) })
                    }
            }
        }
    }

    @Suppress("DuplicatedCode")
    private fun handleBleConnectivityData(connectivity: BleConnectivityData) {
        Logger.debug("[handleBleConnectivityData]: $connectivity")

        connectivity.device?.also { device ->
            val connectedDevice = deviceFinder.currentJamUpDevice
            // Here the state is compared with the ACL-connected action string, not with the
            // profile state integers the audio handler uses.
            val isConnected = connectivity.state == BluetoothDevice.ACTION_ACL_CONNECTED
            val originData = savedDeviceRepository.getSavedDevices()
            val mappedData = originData.toMutableList()
            // Saved devices are matched on their control address here, whereas the audio handler
            // matches on audioBleAddress.
            val targetData = mappedData.find { it.address == device.address } ?: return@also
            val targetIndex = mappedData.indexOf(targetData)
            val afterData = targetData.copy(
                toneControlStatus = if (isConnected && connectedDevice?.address == targetData.address) {
                    DeviceDetailConnection.Connected
                } else {
                    targetData.toneControlStatus
                }
            )
            mappedData[targetIndex] = afterData
            Logger.debug("[handleBleConnectivityData]: final data = $afterData")

            if (deviceFinder.currentJamUpDevice == null) {
                selectedDevice.setValue(mappedData.map { it.buildPagerInfo(null) })
                return@also
            }

            batteryJob?.cancel()
            batteryJob = viewModelScope.launch {
                hardwareInfoSource.getBatteryState()
                    .catch { selectedDevice.setValue(mappedData.map { it.buildPagerInfo(null) }) }
                    .collect { batteryState ->
                        selectedDevice.setValue(mappedData.map { it.buildPagerInfo(batteryState) })
                    }
            }
        }
    }

    // Raw system state codes reported by the hardware
    private fun handleDeviceState(state: Int) {
        // Codes not listed leave every LiveData untouched; 1 and 18 both fire the same refresh
        // event.
        when (state) {
            2 -> devicesState.setValue(true)
            1 -> refreshState.setValue(Unit)
            18 -> refreshState.setValue(Unit)
            5 -> devicesState.setValue(false)
            else -> Unit
        }
    }

    // Battery level from 5 (full) down to 1 (empty or unknown)
    private fun toBatteryLevel(data: HardwareBatteryData) = when (data) {
        is FullBattery -> 5
        is HighBattery -> 4
        is MidBattery -> 3
        is LowBattery -> 2
        else -> 1
    }

    /**
     * Only the four charged-level subtypes carry a charging flag here; any other subtype counts as
     * not charging.
     */
    private fun isBatteryCharging(data: HardwareBatteryData) = when (data) {
        is FullBattery -> data.isCharging
        is HighBattery -> data.isCharging
        is MidBattery -> data.isCharging
        is LowBattery -> data.isCharging
        else -> false
    }

    private fun DeviceDetailData.buildPagerInfo(data: HardwareBatteryData?): SparkListItem {
        val bleState = toneControlStatus == DeviceDetailConnection.Connected
        val a2dpState = audioStatus == DeviceDetailConnection.Connected
        val connectedDevice = deviceFinder.currentJamUpDevice
        // Battery data goes only to the item whose address equals the current device's; with three
        // saved devices where the second is current, the first and third get null batteryState.
        val connectedData = connectedDevice?.address == address
        // false for models whose spark type isUnsupported, otherwise null, so the item's
        // wifiConnected field is either false or absent.
        val showPower: Boolean? = if (model.toSparkType().isUnsupported()) false else null

        Logger.debug("[toDevicePagerInfo]: data = $this")
        Logger.debug("[toDevicePagerInfo]: ble = $bleState, a2dp = $a2dpState, battery = $data")

        return SparkListItem.SparkDeviceItem(
            address = address,
            name = name,
            isBluetoothConnected = bleState,
            isAudioConnected = a2dpState,
            imgResId = imgResId,
            batteryState = if (connectedData) data else null,
            wifiConnected = showPower,
            footSwitch = footSwitch,
        )
    }

    private fun updateBatteryState(data: HardwareBatteryData) {
        // Does nothing until a connectivity handler or refresh has published a list, so battery
        // updates that arrive earlier are dropped.
        val list = selectedDevice.value ?: return
        selectedDevice.setValue(list.map {
            val isCurrentDevice = it.address == deviceFinder.currentJamUpDevice?.address
            if (it is SparkListItem.SparkDeviceItem && isCurrentDevice) {
                // The stored level and charging values change only when the current device is in
                // the list; the getters keep their old values otherwise.
                setBatteryLevel(toBatteryLevel(data))
                setCharging(isBatteryCharging(data))

                // Inside this block `it` is the spark type; the copy below is outside it and uses
                // the list item again.
                deviceFinder.currentJamUpDevice?.sparkType?.also {
                    // Battery analytics are sent only for SPARK_PRO, once for each update that
                    // matches the current item.
                    if (it == JamUpConst.SparkType.SPARK_PRO) {
                        val status = when (data) {
                            is BatteryError -> "BatteryError"
                            is FullBattery -> "FullBattery"
                            is HighBattery -> "HighBattery"
                            is MidBattery -> "MidBattery"
                            is LowBattery -> "LowBattery"
                            is EmptyBattery -> "EmptyBattery"
                            is UnknownBattery -> "IEC"
                        }

                        val topic = EventCategory.Hardware.value
                        val bundle = Bundle().apply { putString("Status", status) }

                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent(topic, "LIVEBattery", bundle))
                    }
                }

                // The is-check above smart-casts the item, which makes copy available.
                it.copy(batteryState = data)
            } else it
        })
    }

    override val selectedDevice: MutableLiveData<List<SparkListItem>>
        get() = deviceList

    override val refreshState: SingleEventLiveData<Any>
        get() = alertEvent

    override val isScanning: Boolean
        get() = charging

    fun setCharging(isCharging: Boolean) {
        charging = isCharging
    }

    override val statusText: SingleEventLiveData<JamUpConst.SparkType?>
        get() = sparkTypeState

    override val emptyState: SingleEventLiveData<Float>
        get() = guitarVolume

    override val deviceCount: Int
        get() = batteryLevel

    fun setBatteryLevel(level: Int) {
        batteryLevel = level
    }

    override val devicesState: SingleEventLiveData<Boolean>
        get() = connectedState

    override fun refresh() {
        // Keeps the LiveData reference so the catch and collect lambdas publish to the same
        // object.
        val source = selectedDevice

        if (deviceFinder.currentJamUpDevice == null) {
            // Unlike the connectivity handlers, this publishes the repository's saved list as it
            // is, with no connection status changed.
            val mappedData = savedDeviceRepository.getSavedDevices()
            source.setValue(mappedData.map { it.buildPagerInfo(null) })
            return
        }

        batteryJob?.cancel()
        batteryJob = viewModelScope.launch {
            // Each emission reads the repository again, so later battery updates reflect changes
            // to the saved list made after refresh was called.
            hardwareInfoSource.getBatteryState()
                .catch { source.setValue(savedDeviceRepository.getSavedDevices().map { it.buildPagerInfo(null) }) }
                .collect { batteryState ->
                    source.setValue(savedDeviceRepository.getSavedDevices().map { it.buildPagerInfo(batteryState) })
                }
        }
    }

    /**
     * Returns the first saved device whose address equals the item's, or null if the list item no
     * longer matches a saved device.
     */
    override fun toDeviceDetail(info: SparkListItem): DeviceDetailData? =
        savedDeviceRepository.getSavedDevices().find { it.address == info.address }
}
