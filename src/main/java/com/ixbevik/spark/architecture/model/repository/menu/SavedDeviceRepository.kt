/*
 * Keeps the list of saved amplifier devices and runs the BLE flow that finds, connects and
 * initializes them, reporting progress through channels and shared flows. A scan started by
 * observeScanResults or scanAndConnect passes each set of found devices to handleScanningResult.
 * That method either publishes the set as scan results or hands the matching device to
 * connectDevice. A connected state then runs checkFirmwareAndStart, which unlocks paid content,
 * checks the firmware and calls initializeDeviceInfo. When the info download reaches full
 * progress, onDownloadProgress stores the device and reports it connected. The current device
 * lives in deviceFinder, and the connect channel is recreated by each public scan entry point.
 */
package com.ixbevik.spark.architecture.model.repository.menu

import android.content.Context
import app.bluetooth.normalize
import app.network.HwLockChecker
import app.repository.BillingRepository
import app.helpers.parseSparkType
import repository.DeviceRepository
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.ArtistPackUnlockFailedException
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.DeviceScanResult
import com.ixbevik.spark.architecture.model.data.SavedDeviceInfo
import com.ixbevik.spark.architecture.model.data.SparkDeviceModel
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.toSavedDeviceInfo
import com.ixbevik.spark.architecture.model.data.toSparkType
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.model.storage.SavedDeviceStorage
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.JamUpPassiveDelegate
import com.ixbevik.spark.ble.RemoteDevice
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.ble.getDualChainCount
import com.ixbevik.spark.ble.getFirmwareVersion
import com.ixbevik.spark.ble.isMultiBankDevice
import com.ixbevik.spark.ble.isSpecialDevice
import com.ixbevik.spark.config.PGWebConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Implements DeviceRepository; every collaborator comes in through the constructor, and connection
 * state is split between deviceFinder and the private fields below.
 */
class SavedDeviceRepository(
    private val deviceDataSource: SavedDeviceStorage,
    private val connectivityModel: ConnectivityModel,
    private val billingRepository: BillingRepository,
    private val hardwareInfoSource: SparkMiniSettingsSource,
    private val hardwareLooperSource: LooperSource,
    private val hardwareSparkControlSource: AnalogPortSource,
    private val tunerSource: ControlSource,
    private val sparkControlCommandHelper: SparkControlCommandHelper,
    private val context: Context,
    private val deviceFinder: JamUpDeviceFinder,
) : DeviceRepository {

    companion object

    /**
     * Scope shared by scanning and connecting: scanDevicesAndConnectIfNeeded and connectDevice
     * each cancel it and create a fresh IO scope, so only the latest scan or connect attempt keeps
     * running, and cancelScan stops whichever one is active.
     */
    private var scanJob: CoroutineScope? = null
    /**
     * Reset by checkFirmwareAndStart, so the limit applied in shouldShowFirmwarePopup starts over
     * with each newly connected device.
     */
    private var firmwarePopupShown = false

    // True when the current device was not among the saved devices when it was last saved.
    private var savedDeviceMissing = false

    /**
     * Created once and shared by every observeScanResults caller; as a default Channel() it has
     * rendezvous capacity, so trySend delivers a result only while a collector is waiting and
     * otherwise drops it.
     */
    private val scanResultChannel = Channel<DeviceScanResult>()
    /**
     * Replaced by observeScanResults and scanAndConnect after cancelling the old instance;
     * callbacks send to whichever channel is current at send time, with the same rendezvous
     * trySend behaviour.
     */
    private var connectResultChannel = Channel<DeviceConnectResult>()

    /**
     * Model name stored when the connected device reports a null deviceName.
     */
    private val defaultDeviceName = "Spark 40"
    /**
     * Has no replay, so each Added, Updated or Deleted status reaches only collectors subscribed
     * at emit time.
     */
    private val savedDeviceStatusFlow = MutableSharedFlow<SavedDeviceStatus>()
    val savedDeviceStatusReadOnly: SharedFlow<SavedDeviceStatus> = savedDeviceStatusFlow

    private val connectDeviceStatusFlow = MutableSharedFlow<ConnectDeviceStatus>()
    val connectDeviceStatusReadOnly: SharedFlow<ConnectDeviceStatus> = connectDeviceStatusFlow

    /**
     * Only the init block emits into this flow, and it only emits null, once per storage event.
     */
    private val deviceInfoFlow = MutableSharedFlow<DeviceDetailData?>()

    fun observeDeviceInfo(): Flow<DeviceDetailData?> = deviceInfoFlow

    fun observeConnectivity() = connectivityModel.events

    /**
     * A saved device counts as advanced when its model name, normalized and parsed to a SparkType,
     * has a dual chain count of 2 or more; an empty device list gives false.
     */
    fun hasAnyAdvancedDevice(): Boolean {
        return deviceDataSource.getDeviceList().any { entry ->
            getDualChainCount(entry.model.normalize().parseSparkType()) >= 2
        }
    }

    /**
     * Same model parsing as hasAnyAdvancedDevice, but tests isSpecialDevice on the parsed type.
     */
    fun hasAnyCompatibleDevice(): Boolean {
        return deviceDataSource.getDeviceList().any { entry ->
            entry.model.normalize().parseSparkType().isSpecialDevice()
        }
    }

    /**
     * Collects storage events in a scope that no field holds, so neither cancelScan nor the scan
     * scope stops this collection.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            deviceDataSource.getDeviceEvents().collect {
                deviceInfoFlow.emit(null)
            }
        }
    }

    /**
     * The serial is checked before the model: an unsupported serial gets the white icon whatever
     * the model, each listed SparkType gets its own icon, and any other type, including SPARK_40
     * and NONE, gets the black icon.
     */
    private fun getIconResource(serialNo: String, deviceName: String): Int {
        val sn = SerialNumber.normalizeSerial(serialNo).sn
        val sparkType = deviceName.normalize().parseSparkType()

        return when {
            sn.isUnsupportedSerial() -> R.drawable.ic_menu_pager_device_white
            sparkType == JamUpConst.SparkType.SPARK_MINI -> R.drawable.ic_menu_pager_device_10
            sparkType == JamUpConst.SparkType.SPARK_GO -> R.drawable.ic_menu_pager_device_go
            sparkType == JamUpConst.SparkType.SPARK_PRO -> R.drawable.ic_menu_pager_device_pro
            sparkType == JamUpConst.SparkType.SPARK_2 -> R.drawable.ic_menu_pager_device_2
            sparkType == JamUpConst.SparkType.SPARK_EDGE -> R.drawable.ic_menu_pager_device_edge
            sparkType == JamUpConst.SparkType.SPARK_NEO -> R.drawable.ic_menu_pager_device_neo
            sparkType == JamUpConst.SparkType.SPARK_NEO_CORE -> R.drawable.ic_menu_pager_device_neo_core
            sparkType == JamUpConst.SparkType.SPARK_PEDAL -> R.drawable.ic_menu_pager_device_pedal
            else -> R.drawable.ic_menu_pager_device_black
        }
    }

    /**
     * Checks positions 5 and 7 of the normalized serial. For example, a serial whose sixth
     * character is 'A' and eighth is 'X' is unsupported, while one whose eighth is 'P' or 'M' is
     * not. Strings shorter than 8 characters are never unsupported, which also keeps both index
     * checks in range.
     */
    private fun String.isUnsupportedSerial(): Boolean {
        return when {
            length < 8 -> false
            this[7] != 'P' && this[7] != 'M' && (this[5] == 'A' || this[5] == 'B' || this[5] == 'C') -> true
            else -> false
        }
    }

    /**
     * Runs on ConnectedState. It makes device the current one and clears the forced-update and
     * popup flags first, so every later check in this connection sees the new device.
     */
    private fun checkFirmwareAndStart(device: JamUpDevice) {
        deviceFinder.currentJamUpDevice = device
        deviceFinder.forcedFirmwareUpdatePending = false
        firmwarePopupShown = false
        // Unlock is attempted only when the user owns at least one product. Recommended products
        // decide what a failed unlock does: with any recommended product,
        // ArtistPackUnlockFailedException is sent and the device disconnects; with none, the
        // failure is only logged and setup continues.
        val hasProductId = billingRepository.getRecommendedProducts().isNotEmpty()
        val skus = billingRepository.getOwnedProducts()
        if (skus.isNotEmpty()) {
            val unlockSuccess = device.unlockPaidContent(skus, hasProductId)
            if (!unlockSuccess) {
                if (hasProductId) {
                    connectResultChannel.trySend(
                        DeviceConnectResult.error(
                            device.sparkType,
                            ArtistPackUnlockFailedException()
                        )
                    )
                    device.disconnect()
                    return
                } else {
                    Logger.factory.warn("[SA-3026] free Auto Wah hardware unlock failed; Auto Wah will be silent on-amp")
                }
            }
        }

        // Reads the firmware version before the update check.
        device.firmwareVersion

        // This remote config switch bypasses the update check and goes straight to downloading
        // device info.
        if (PGWebConfig.SkipFWChecking.value().toBoolean()) {
            initializeDeviceInfo(device)
        } else {
            // MajorUpdate sends a forced update result and disconnects unless the type is
            // multi-bank. MinorUpdate sends a non-forced result and keeps the device connected,
            // but does not start initializeDeviceInfo here. InvalidUpdate reports bad firmware
            // info and disconnects. Any other type initializes.
            when (device.firmwareUpdateType) {
                is Version.UpdateType.MajorUpdate -> {
                    connectResultChannel.trySend(DeviceConnectResult.updateFirmware(device, true))
                    if (!device.sparkType.isMultiBankDevice()) {
                        device.disconnect()
                    }
                }

                is Version.UpdateType.MinorUpdate -> {
                    connectResultChannel.trySend(DeviceConnectResult.updateFirmware(device, false))
                }

                is Version.UpdateType.InvalidUpdate -> {
                    connectResultChannel.trySend(DeviceConnectResult.incorrectFirmwareInfo(device))
                    device.disconnect()
                }
                else -> {
                    initializeDeviceInfo(device)
                }
            }
        }
    }

    /**
     * Called by the finder with each found-device set and runs inside the scan scope. An empty set
     * reports not-found on both channels. With no target, found devices are published as scan
     * results. With a target, the device whose address matches goes to connectDevice, and a
     * mismatch sends an error. A single element is cast directly, while larger sets keep only
     * JamUpDevice elements.
     */
    private fun handleScanningResult(targetDeviceDetail: DeviceDetailData?, devices: HashSet<*>) {
        scanJob?.launch {
            when (devices.size) {
                0 -> {
                    scanResultChannel.trySend(DeviceScanResult.notFound())
                    connectResultChannel.trySend(DeviceConnectResult.error(sparkType = JamUpConst.SparkType.NONE, Exception("No device found!")))
                }
                1 -> {
                    val device = devices.first() as JamUpDevice
                    when (targetDeviceDetail) {
                        null -> {
                            scanResultChannel.trySend(DeviceScanResult.found(device))
                        }
                        else -> {
                            if (device.address == targetDeviceDetail.address) {
                                connectDevice(device)
                            } else {
                                connectResultChannel.trySend(DeviceConnectResult.error(sparkType = JamUpConst.SparkType.NONE, Exception("Device addresses doesn't match!")))
                            }
                        }
                    }
                }
                else -> {
                    val foundDevices = devices.filterIsInstance<JamUpDevice>()
                    if (targetDeviceDetail == null) {
                        scanResultChannel.trySend(DeviceScanResult.found(foundDevices))
                    } else {
                        foundDevices.forEach { device ->
                            if (device.address == targetDeviceDetail.address) {
                                connectDevice(device)
                                // Stops at the first matching address so that the no-match error
                                // below is not also sent.
                                return@launch
                            }
                        }
                        connectResultChannel.trySend(DeviceConnectResult.error(sparkType = JamUpConst.SparkType.NONE, Exception("No device found!")))
                    }
                }
            }
        }
    }

    /**
     * Returns null when no device is current. The stored name keeps any name already saved for
     * that address and otherwise falls back to the SparkType default name; the id is always 0.
     * savedDeviceMissing records whether the address was new before this save.
     */
    private fun saveCurrentDevice(): SavedDeviceInfo? {
        val device: SparkDevice = deviceFinder.currentJamUpDevice ?: return null
        val existed = getSavedDevices().find {
            it.address == device.address
        }
        savedDeviceMissing = existed == null

        val sn = device.serialNumber ?: JamUpDevice.defaultSerialNumber()
        val defaultName = deviceFinder.sparkType.defaultName()

        Logger.factory.debug("[saveCurrentDevice] device existed, $device")

        val savedInfo = SavedDeviceInfo(
            0,
            name = existed?.name ?: defaultName,
            model = device.deviceName ?: defaultDeviceName,
            firmwareVersion = device.firmwareVersion,
            serialNumber = sn,
            address = device.address,
            audioBleAddress = device.audioBleAddress
        )
        deviceDataSource.addDevice(savedInfo)

        // Emitting in a separate IO scope lets this non-suspending function publish on the shared
        // flow.
        CoroutineScope(Dispatchers.IO).launch {
            savedDeviceStatusFlow.emit(SavedDeviceStatus.Added)
        }

        return savedInfo
    }

    /**
     * Disconnects any current device before the new scan starts. A null target address scans for
     * all devices, and timeout is passed unchanged to startScan.
     */
    private fun scanDevicesAndConnectIfNeeded(targetDeviceDetail: DeviceDetailData?, timeout: Long?) {
        scanJob?.cancel()
        scanJob = CoroutineScope(Dispatchers.IO)
        scanJob?.launch {
            scanResultChannel.trySend(DeviceScanResult.scanning())
            deviceFinder.currentJamUpDevice?.disconnect()

            deviceFinder.startScan(context, targetDeviceDetail?.address, timeout) { foundDevice ->
                handleScanningResult(targetDeviceDetail, foundDevice)
            }
        }
    }

    /**
     * Builds UI detail from two live sources. Tone control status comes from matching the current
     * BLE device by address. Audio status comes from the connected-address set, matched by
     * audioBleAddress, or by address when that is null.
     */
    private fun createDeviceDetail(
        deviceInfo: SavedDeviceInfo,
        currentJamUpDevice: SparkDevice?,
        connectedDevices: HashSet<String>
    ): DeviceDetailData {
        val isDesignDeviceConnected = if (currentJamUpDevice?.address == deviceInfo.address) {
            DeviceDetailConnection.Connected
        } else {
            DeviceDetailConnection.NotConnected
        }

        val isDeviceA2dpConnected = if (connectedDevices.contains(deviceInfo.audioBleAddress ?: deviceInfo.address)) {
            DeviceDetailConnection.Connected
        } else {
            DeviceDetailConnection.NotConnected
        }

        // The value is always NotConnected in this builder.
        val isFlashing = DeviceDetailConnection.NotConnected
        // The when covers every SparkType, and NONE falls back to the same model class as
        // SPARK_40.
        val selectedModel = when (deviceInfo.model.normalize().parseSparkType()) {
            JamUpConst.SparkType.SPARK_40 -> SparkDeviceModel.Spark40(deviceInfo.model)
            JamUpConst.SparkType.SPARK_MINI -> SparkDeviceModel.SparkMini(deviceInfo.model)
            JamUpConst.SparkType.SPARK_GO -> SparkDeviceModel.SparkGo(deviceInfo.model)
            JamUpConst.SparkType.SPARK_PRO -> SparkDeviceModel.SparkPro(deviceInfo.model)
            JamUpConst.SparkType.SPARK_2 -> SparkDeviceModel.Spark2(deviceInfo.model)
            JamUpConst.SparkType.SPARK_EDGE -> SparkDeviceModel.SparkEdge(deviceInfo.model)
            JamUpConst.SparkType.SPARK_NEO -> SparkDeviceModel.SparkNeo(deviceInfo.model)
            JamUpConst.SparkType.SPARK_NEO_CORE -> SparkDeviceModel.SparkNeoCore(deviceInfo.model)
            JamUpConst.SparkType.SPARK_PEDAL -> SparkDeviceModel.SparkPedal(deviceInfo.model)
            JamUpConst.SparkType.NONE -> SparkDeviceModel.Spark40(deviceInfo.model)
        }
        return DeviceDetailData(
            imgResId = getIconResource(deviceInfo.serialNumber, deviceInfo.model),
            toneControlStatus = isDesignDeviceConnected,
            audioStatus = isDeviceA2dpConnected,
            wifiStatus = isFlashing,
            name = deviceInfo.name,
            model = selectedModel,
            firmwareVersion = deviceInfo.firmwareVersion,
            serialNumber = SerialNumber.normalizeSerial(deviceInfo.serialNumber),
            serialNumberBtn = "",
            serialNumberClickable = false,
            address = deviceInfo.address,
            audioBleAddress = deviceInfo.audioBleAddress ?: deviceInfo.address,
        )
    }

    /**
     * Progress callback for downloadDeviceInfo. Once progress reaches 1.0 the device is saved and
     * reported connected; if saveCurrentDevice returns null, nothing is reported. The boolean goes
     * back to the download callback and is false only at the "SN Ready" stage when HwLockChecker
     * blocks the serial, after which the device is disconnected and deviceBlocked is sent.
     */
    private fun onDownloadProgress(device: JamUpDevice, progress: Float, stage: String): Boolean {
        if (progress >= 1.0f) {
            saveCurrentDevice()?.let { savedDeviceInfo ->
                val currentJamUpDevice = deviceFinder.currentJamUpDevice
                val connectedDevices = connectivityModel.getConnectedAddresses().toHashSet()
                val deviceData = createDeviceDetail(savedDeviceInfo, currentJamUpDevice, connectedDevices)
                connectResultChannel.trySend(DeviceConnectResult.connected(deviceData, device))
                CoroutineScope(Dispatchers.IO).launch {
                    connectDeviceStatusFlow.emit(ConnectDeviceStatus.Connected)
                }
            }
        }
        if (stage == "SN Ready") {
            val blocked = HwLockChecker.isSnBlocked(device.serialNo)
            if (blocked) {
                device.disconnect()
                connectResultChannel.trySend(DeviceConnectResult.deviceBlocked())
            }
            return !blocked
        }
        return true
    }

    /**
     * Reads the current device and connected addresses once, then maps every stored record through
     * createDeviceDetail, so all entries are judged against the same snapshot.
     */
    fun getSavedDevices(): List<DeviceDetailData> {
        val currentJamUpDevice = deviceFinder.currentJamUpDevice
        val connectedDevices = connectivityModel.getConnectedAddresses().toHashSet()
        return deviceDataSource.getDeviceList()
            .map { deviceInfo ->
                Logger.factory.debug("[getSavedDevices]: target = ${deviceInfo.address}, currentDevice = ${currentJamUpDevice?.address}")
                createDeviceDetail(deviceInfo, currentJamUpDevice, connectedDevices)
            }
    }

    fun initializeDeviceInfo(device: JamUpDevice) {
        device.downloadDeviceInfo(context) { progress: Float, stage: String ->
            onDownloadProgress(device, progress, stage)
        }
    }

    /**
     * Restarts scanning with no target. The old connect channel is cancelled and replaced, so a
     * previous scanAndConnect collector stops receiving. The returned flow reads from the shared
     * scan channel.
     */
    fun observeScanResults(): Flow<DeviceScanResult> {
        connectResultChannel.cancel()
        connectResultChannel = Channel()
        scanDevicesAndConnectIfNeeded(null, null)

        return scanResultChannel.receiveAsFlow()
    }

    /**
     * Determines whether to show the firmware update dialog for [device].
     * With [force] it is shown whenever an update is available; otherwise only once per connection.
     */
    fun shouldShowFirmwarePopup(device: JamUpDevice, force: Boolean): Boolean {
    val updateType = device.firmwareUpdateType
        return if (updateType == Version.UpdateType.NoNeedToUpdate ||
            updateType == Version.UpdateType.InvalidUpdate
        ) {
            false
        } else if (force) {
            true
        } else if (firmwarePopupShown) {
            Logger.factory.debug("[shouldShowFirmwarePopup] already raised for this connection, address = ${device.address}")
            false
        } else {
            // Set before returning true, so the next non-forced call on this connection returns
            // false.
            firmwarePopupShown = true
            Logger.factory.debug(
                "[shouldShowFirmwarePopup] address = ${device.address}, " +
                    "latest = ${device.name.normalize().parseSparkType().getFirmwareVersion(device.isVai)}"
            )
            true
        }
    }

    /**
     * A connection found newer firmware on [device]: the update popup shows, blocking for a major
     * update, when [shouldShowFirmwarePopup] allows it.
     */
    fun requestFirmwareUpdate(device: JamUpDevice) {
        // Major updates pass force, which bypasses the one-time limit.
        val force = device.firmwareUpdateType is Version.UpdateType.MajorUpdate
        if (shouldShowFirmwarePopup(device, force)) {
            AppRouter.showDeviceScanPopup(deviceFinder, force)
        }
    }

    /**
     * Converts the detail back into a stored record, then publishes Updated.
     */
    fun updateDeviceInfo(targetDeviceDetail: DeviceDetailData) {
        deviceDataSource.updateDevice(targetDeviceDetail.toSavedDeviceInfo())
        CoroutineScope(Dispatchers.IO).launch {
            savedDeviceStatusFlow.emit(SavedDeviceStatus.Updated)
        }
    }

    /**
     * Returns a flow on a fresh connect channel. Matching and connecting happen later in
     * handleScanningResult, once the finder reports devices for the target address.
     */
    override fun scanAndConnect(targetDeviceDetail: DeviceDetailData, timeout: Long?): Flow<DeviceConnectResult> {
        connectResultChannel.cancel()
        connectResultChannel = Channel()
        scanDevicesAndConnectIfNeeded(targetDeviceDetail, timeout)
        return connectResultChannel.receiveAsFlow()
    }

    fun cancelScan() {
        scanJob?.cancel()
    }

    /**
     * Also called from handleScanningResult, where it replaces the scan scope that is running the
     * call. The passive delegate is assigned before connect is called. The returned flow reads
     * from the current connect channel, which is not recreated here.
     */
    fun connectDevice(foundDevice: JamUpDevice): Flow<DeviceConnectResult> {
        scanJob?.cancel()
        scanJob = CoroutineScope(Dispatchers.IO)
        scanJob?.launch {
            connectResultChannel.trySend(DeviceConnectResult.connecting(foundDevice))

            foundDevice.passiveDelegate = JamUpPassiveDelegate(
                multiSigPathModel = MainActivity.instance.multiSigPathModel,
                hardwareInfoSource = hardwareInfoSource,
                hardwareLooperSource = hardwareLooperSource,
                hardwareSparkControlSource = hardwareSparkControlSource,
                tunerSource = tunerSource,
                sparkControlCommandHelper = sparkControlCommandHelper,
                deviceFinder = deviceFinder
            )

            foundDevice.connect(context) { connectionState ->
                onConnectResult(foundDevice, connectionState)
            }
        }

        return connectResultChannel.receiveAsFlow()
    }

    /**
     * Connected goes through the firmware checks. Disconnected is reported on both the channel and
     * connectDeviceStatusFlow. Any other state is sent as a connect error carrying the device's
     * SparkType.
     */
    private fun onConnectResult(device: JamUpDevice, result: RemoteDevice.ConnectionState) {
        when (result) {
            is RemoteDevice.ConnectionState.ConnectedState -> {
                checkFirmwareAndStart(device)
            }
            is RemoteDevice.ConnectionState.DisconnectedState -> {
                connectResultChannel.trySend(DeviceConnectResult.disconnected())
                CoroutineScope(Dispatchers.IO).launch {
                    connectDeviceStatusFlow.emit(ConnectDeviceStatus.Disconnected)
                }
            }
            else -> {
                connectResultChannel.trySend(DeviceConnectResult.error(sparkType = device.sparkType, Exception("Connect failed!")))
            }
        }
    }

    /**
     * Builds the same record that saveCurrentDevice would, but only returns it as detail, without
     * storing it or touching savedDeviceMissing. Returns null when no device is current.
     */
    fun getCurrentDevice(): DeviceDetailData? {
        val currentJamUpDevice: SparkDevice = deviceFinder.currentJamUpDevice ?: return null
        val existed = getSavedDevices().find { it.address == currentJamUpDevice.address }

        val defaultName = deviceFinder.sparkType.defaultName()
        val savedInfo = SavedDeviceInfo(
            0,
            name = existed?.name ?: defaultName,
            model = currentJamUpDevice.deviceName ?: defaultDeviceName,
            firmwareVersion = currentJamUpDevice.firmwareVersion,
            serialNumber = currentJamUpDevice.serialNumber ?: JamUpDevice.defaultSerialNumber(),
            address = currentJamUpDevice.address,
            audioBleAddress = currentJamUpDevice.audioBleAddress
        )

        return createDeviceDetail(savedInfo, currentJamUpDevice, connectivityModel.getConnectedAddresses().toHashSet())
    }

    /**
     * Reflects the most recent saveCurrentDevice call and is false until one has run.
     */
    fun isSavedDeviceMissing(): Boolean = savedDeviceMissing

    /** Returns true if there is at least one saved device of [sparkType]. */
    fun hasDeviceOfType(sparkType: JamUpConst.SparkType): Boolean {
        return getSavedDevices().any { it.model.toSparkType() == sparkType }
    }

    /**
     * Removes the stored record first, then disconnects only when the forgotten address belongs to
     * the current device, and finally emits Deleted.
     */
    fun forgetDevice(targetAddress: String) {
        deviceDataSource.removeDevice(targetAddress)
        val currentDevice = deviceFinder.currentJamUpDevice
        if (currentDevice?.address == targetAddress) {
            currentDevice?.disconnect()
        }

        CoroutineScope(Dispatchers.IO).launch {
            savedDeviceStatusFlow.emit(SavedDeviceStatus.Deleted)
        }
    }

    /**
     * Returns the playing status that connectivityModel reports for address; the meaning of the
     * Int comes from that model.
     */
    fun getA2dpConnectivityState(address: String): Int {
        Logger.factory.debug("[getA2dpConnectivityState]: $address")
        return connectivityModel.getPlayingStatus(address)
    }
}
