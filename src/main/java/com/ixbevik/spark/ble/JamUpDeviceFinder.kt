/*
 * Finds amps over both classic Bluetooth (SPP) and BLE, keeps the discovered devices with one
 * entry per address, and holds the currently connected device for the rest of the app. startScan
 * clears the set, records an optional target address and starts each enabled scanner. Scanner
 * callbacks feed onDeviceFound, which drops names whose parsed type doesn't support that
 * transport, adds new addresses and calls stopScan once the target appears. Both scanners are
 * created lazily on first use. backToThePreviousPreset restores each preset type from the signal
 * path model onto the current device while holding lock.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ble.support.LeScanner
import app.bluetooth.BluetoothScanner
import app.bluetooth.ScanBase
import app.bluetooth.normalize
import com.ixbevik.spark.ble.JamUpConst.PresetType
import com.ixbevik.spark.ble.JamUpConst.SparkType
import app.connectivity.CurrentDeviceProvider
import app.helpers.parseSparkType
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Logger
import app.model.SignalPathList

class JamUpDeviceFinder(
    val context:Context,
    private val multiSigPathModel: SignalPathList
):CurrentDeviceProvider {
    /**
     * Set by startScan; while non-null, finding a device with this address stops all scanners.
     */
    private var targetAddress: String? = null

    @get:JvmName("currentDevice")
    var currentJamUpDevice: SparkDevice? = null
        set(value) {
            if (field != value) {
                field = value
            }
        }

    override fun getCurrentJamUpDevice(): SparkDevice? = currentJamUpDevice

    @Volatile
    var forcedFirmwareUpdatePending: Boolean = false

    /**
     * Holds JamUpDevice entries, at most one per address; the address checks cast each element, so
     * anything else is ignored. It is cleared by each startScan and handed uncopied to the
     * deviceFound callback.
     */
    private val discoveredDevices = HashSet<Any>()

    /**
     * BT scanner
     */
    private val scanners = lazy { createScanners() }

    /**
     * scan timeout
     */
    private val scanTimeoutMs = 3000L

    /**
     * internal handler
     */
    internal val callbackHandler = Handler(Looper.getMainLooper())

    val onProgramChangeFlow: MutableSharedFlow<Any> = MutableSharedFlow()

    val onModuleChangeFlow: MutableSharedFlow<Any> = MutableSharedFlow()

    private val lock = Any()

    /**
     * Each scanner tags its results with its transport before they reach onDeviceFound, so an
     * address already reported by either scanner is not added again.
     */
    private fun createScanners(): Map<BluetoothType, ScanBase> = mapOf(
        BluetoothType.SPP to BluetoothScanner(context).apply {
            setDeviceFoundCallback { device, name, audioBleAddress ->
                onSppDeviceFound(device, name, audioBleAddress)
            }
        },
        BluetoothType.BLE to LeScanner(context).apply {
            setDeviceFoundCallback { device, name, audioBleAddress ->
                onBleDeviceFound(device, name, audioBleAddress)
            }
        }
    )

    private fun onDeviceFound(
        device: BluetoothDevice,
        name: String,
        audioBleAddress: String,
        type: BluetoothType
    ) {
        val normalizedName = name.normalize()
        val sparkType = normalizedName.parseSparkType()
        // For example, a BLE result whose parsed type only supports SPP is logged and dropped
        // here, before deduplication.
        if (!sparkType.supportsTransport(type)) {
            Logger.factory.tag("[PGBLE]").info("scan drop: name='$name' type=$type sparkType=$sparkType addr=${device.address} audioBleAddr=$audioBleAddress")
            return
        }
        // Deduplicates by address, so repeated results for one device keep the first entry and its
        // transport.
        val isDeviceFound = discoveredDevices.any {
            (it as? JamUpDevice)?.address == device.address
        }
        if (!isDeviceFound) {
            discoveredDevices.add(
                JamUpDevice(
                    device = device,
                    name = name,
                    audioBleAddress = audioBleAddress,
                    bluetoothType = type,
                    deviceFinder = this
                )
            )
            Logger.factory.tag("[PGBLE]").info("scan add: name='$name' type=$type sparkType=$sparkType addr=${device.address} audioBleAddr=$audioBleAddress size=${discoveredDevices.size}")
        }
        // Stop scanning as soon as the requested target shows up
        discoveredDevices.firstOrNull {
            // This check runs even when nothing new was added.
            targetAddress != null && (it as? JamUpDevice)?.address == targetAddress
        }?.let {
            stopScan(context)
        }
    }

    private fun onSppDeviceFound(device: BluetoothDevice, name: String, audioBleAddress: String) {
        onDeviceFound(device, name, audioBleAddress, BluetoothType.SPP)
    }

    private fun onBleDeviceFound(
        device: BluetoothDevice,
        name: String,
        audioBleAddress: String
    ) {
        onDeviceFound(device, name, audioBleAddress, BluetoothType.BLE)
    }

    /**
     * Abandons a pending forced firmware update: disconnects the current device and clears it.
     * Does nothing when no update is pending.
     */
    fun abandonForcedFirmwareUpdate() {
        if (forcedFirmwareUpdatePending) {
            forcedFirmwareUpdatePending = false
            currentJamUpDevice?.disconnect()
            currentJamUpDevice = null
        }
    }

    /**
     * Maps each model index to a PresetType, optionally limited to onlyPresetTypes. A label such
     * as CH2 switches to hardware slot 1 (the number minus one); any other label re-uploads the
     * local preset to slot 127 and selects it. Failures are only logged.
     */
    fun backToThePreviousPreset(onlyPresetTypes: Set<PresetType>? = null) {
        synchronized(lock) {
            for (index in 0 until multiSigPathModel.size) {
                val signalPathLink = multiSigPathModel.getAt(index)
                val type = PresetType.ofIndex(index)
                if (onlyPresetTypes == null || onlyPresetTypes.contains(type)) {
                    // A null label becomes empty and so takes the local-preset branch.
                    val parent = signalPathLink.slotLabel.get().orEmpty()

                    Logger.factory.debug("[JamUpDeviceExtensions][backToThePreviousPreset] parent = $parent")
                    if (parent.contains("CH")) {
                        // The label names a hardware slot, switch back to it
                        val hardwareSlotChanged =
                            currentJamUpDevice?.switchPreset(type = type, slot = parent.removePrefix("CH").toInt() - 1)
                        Logger.factory.debug("[JamUpDeviceExtensions][backToThePreviousPreset] hardwareSlotChanged = $hardwareSlotChanged")
                        // The result is null when no device is connected, so that case is logged
                        // as a failure too.
                        if (hardwareSlotChanged != true) {
                            Logger.factory.warn("[JamUpDeviceExtensions][backToThePreviousPreset] hardware slot restore failed on $type, parent = $parent")
                        }
                    } else {
                        // Re-upload the local preset to the preview slot (127) and select it
                        val uploadOk = currentJamUpDevice?.uploadPreset(
                            type = type,
                            slot = 127,
                            jsonStr = signalPathLink.toPresetJson().toString()
                        )
                        val switchOk = currentJamUpDevice?.switchPreset(type = type, slot = 127)
                        Logger.factory.debug("[JamUpDeviceExtensions][backToThePreviousPreset] back to local preset: upload = $uploadOk, switch = $switchOk")
                        // Either step counts as failed when no device is connected, since both
                        // calls then return null.
                        if (uploadOk != true || switchOk != true) {
                            Logger.factory.warn("[JamUpDeviceExtensions][backToThePreviousPreset] local preset restore failed on $type, the amp is left on the preview slot")
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    fun cancelScan(context: Context) {
        // Reading scanners.value creates both scanners if they don't exist yet.
        scanners.value.values.forEach { it.dispose(context) }
    }

    /**
     * Clears the pending forced firmware update flag without touching the connection.
     */
    fun completeForcedFirmwareUpdate() {
        forcedFirmwareUpdatePending = false
    }

    fun findDevice(addr: String): JamUpDevice? {
        return if (discoveredDevices.isEmpty()) {
            null
        } else {
            try {
                // first throws when no entry matches; that is caught here, logged and turned into
                // null.
                discoveredDevices.first { (it as? JamUpDevice)?.address == addr } as? JamUpDevice
            } catch (e: Throwable) {
                Logger.factory.tag("[PGBLE]").warn("Get device failed: ${e.message}")
                null
            }
        }
    }

    val sparkType: SparkType
        get() = currentJamUpDevice?.sparkType ?: SparkType.NONE

    fun isBluetoothEnabled(): Boolean =
        scanners.value.values.all { it.isEnabled }

    val isConnected: Boolean
        get() = currentJamUpDevice != null

    fun isScanning(type: BluetoothType): Boolean {
        // Returns false for a type with no scanner.
        return scanners.value[type]?.isScanning() ?: false
    }

    /**
     * Check Is vai
     */
    fun isVaiConnected(): Boolean {
        // False when nothing is connected.
        return currentJamUpDevice?.isVai == true
    }

    /**
     * Reset
     *
     * resets every scanner
     */
    fun reset() {
        scanners.value.values.forEach { it.reset() }
    }

    fun startScan(
        context: Context,
        targetAddress: String?,
        timeout: Long?,
        deviceFound: (discoveredDevices: HashSet<Any>) -> Unit
    ) {
        // A null timeout falls back to 3000 ms.
        val actualTimeout = timeout ?: scanTimeoutMs
        this.targetAddress = targetAddress
        // Always reset device list before scanning
        discoveredDevices.clear()
        // Disabled scanners are skipped. Each enabled scanner gets a callback that passes the
        // finder's own live set, so the caller sees later additions too.
        scanners.value.values.forEach { scanner ->
            if (scanner.isEnabled)
                scanner.startScan(context, actualTimeout) { deviceFound(discoveredDevices) }
        }
    }

    /**
     * Synchronizes on the finder instance, like cancelScan; this is a different monitor from lock
     * in backToThePreviousPreset.
     */
    @Synchronized
    fun stopScan(context: Context) {
        scanners.value.values.forEach { it.stopScan(context) }
    }
}
