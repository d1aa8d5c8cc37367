/*
 * Runs a BLE Wi-Fi provisioning session with an ESP device. startWifiListSearch registers this
 * object on EventBus. If the device is already connected it scans for Wi-Fi networks; otherwise it
 * searches for BLE devices by name prefix and connects to the first one found. The connection
 * event sets the proof of possession and starts the Wi-Fi scan. Access point lists go out through
 * wifiApList, and failures, disconnects and provisioning outcomes go out through resultCode. Empty
 * scans and rejected credentials are retried on the single pendingSearchJob until a deadline, and
 * cancelPendingSearch clears both deadlines and that job.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.SystemClock
import com.espressif.provisioning.DeviceConnectionEvent
import com.espressif.provisioning.ESPConstants
import com.espressif.provisioning.ESPDevice
import com.espressif.provisioning.ESPProvisionManager
import com.espressif.provisioning.WiFiAccessPoint
import com.espressif.provisioning.listeners.BleScanListener
import com.espressif.provisioning.listeners.ProvisionListener
import com.espressif.provisioning.listeners.ResponseListener
import com.espressif.provisioning.listeners.WiFiScanListener
import com.ixbevik.spark.utilities.hasConnectPermission
import com.ixbevik.spark.utilities.hasScanPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Provides Wi-Fi provisioning functionality for Spark devices.
 *
 * This class handles scanning for nearby Wi-Fi access points, connecting to BLE-based
 * ESP devices, and provisioning the selected network credentials.
 */
class SparkProvisionManager(val context: Context) {

    /**
     * SparkSeriesPrefix is the name filter passed to searchBleEspDevices, and ProofOfPossession is
     * set on espDevice on each connect event.
     */
    companion object {
        const val ProofOfPossession = "abcd1234"
        const val SparkSeriesPrefix = "PROV_"

        // Delay between re-scans and overall time limit while the device reports
        // an empty AP list.
        private const val EmptyScanRetryDelay = 1500L
        /**
         * Measured from startWifiListSearch; with 1500 ms between attempts plus scan time, this
         * allows at most about 40 re-scans.
         */
        private const val EmptyScanTimeout = 60000L

        // Delay between re-sends and overall time limit while the device fails to
        // take the credentials.
        private const val ProvisionRetryDelay = 3000L
        /**
         * Measured from sendProvision; with 3000 ms between re-sends, at most about 13 re-sends
         * fit before the failure is reported.
         */
        private const val ProvisionRetryTimeout = 40000L

        // An empty list from a scan at least this long that did not include the
        // session handshake is reported as it is.
        private const val GenuineScanDuration = 2500L
    }

    /**
     * Holds one delayed retry, either a re-scan or a re-send. Scheduling either kind cancels the
     * previous one, so the two kinds share this single slot.
     */
    private var pendingSearchJob: Job? = null

    /**
     * Shared library instance obtained from the context; espDevice is created from it once per
     * manager.
     */
    private val provisionManager: ESPProvisionManager =
        ESPProvisionManager.getInstance(context)
    /**
     * Reused for every connect, scan, provision and custom-data call, so a reconnect keeps the
     * same device object.
     */
    private val espDevice: ESPDevice = provisionManager.createESPDevice(
        ESPConstants.TransportType.TRANSPORT_BLE,
        ESPConstants.SecurityType.SECURITY_2
    )

    // Last connection event type; starts as disconnected (3)
    @Volatile
    private var connectionEventType: Short = 3

    /**
     * Set by a connect event and consumed by the next scanWifiAp, so only the first scan after
     * connecting is flagged in scanIncludedHandshake.
     */
    @Volatile
    private var sessionHandshakePending = false
    @Volatile
    private var scanStartedAt = 0L
    @Volatile
    private var scanIncludedHandshake = false
    /**
     * Elapsed-realtime limit for empty-scan retries. Setting it to 0 makes retriesLeft negative,
     * so the next empty result is reported instead of retried.
     */
    private var emptyScanDeadline = 0L

    /**
     * Null means retryProvision declines; startWifiListSearch and cancelPendingSearch clear it.
     */
    private var currentProvision: ProvisionCredentials? = null

    private var provisionRetryDeadline = 0L

    /**
     * Registers only when not yet registered, because EventBus throws if the same subscriber
     * registers twice.
     */
    private fun connectAndFetchWifiList() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Logger.logFactory.log("[SparkProvision] deviceName: ${espDevice.deviceName}")

        // When already connected, the BLE search is skipped and the existing session is scanned
        // directly.
        if (connectionEventType == 1.toShort()) {
            scanWifiAp()
        } else {
            context.hasScanPermission {
                // The first peripheral reported stops the BLE scan and is connected; the outcome
                // arrives later through onEvent, not here.
                provisionManager.searchBleEspDevices(SparkSeriesPrefix,
                    EspBleScanListener { device, serviceUuid ->
                        provisionManager.stopBleScan()
                        Logger.logFactory.log("[SparkProvision] connectBLEDevice: ${device.address}, serviceUuid: $serviceUuid")
                        espDevice.connectBLEDevice(device, serviceUuid)
                    })
            }
        }
    }

    /**
     * A shared flow with no replay: values emitted while nobody collects are dropped, and emit
     * suspends until active collectors take the value.
     */
    private val _wifiApList = MutableSharedFlow<ArrayList<WiFiAccessPoint>>()
    val wifiApList: SharedFlow<ArrayList<WiFiAccessPoint>> = _wifiApList

    private val _resultCode = MutableSharedFlow<ProvisionResult>()
    val resultCode: SharedFlow<ProvisionResult> = _resultCode

    @Volatile
    private var isScanning = false

    /**
     * A call made while a scan is in flight returns without effect. The flag is cleared by either
     * scan callback, a disconnect or cancelPendingSearch. The handshake flag is moved into
     * scanIncludedHandshake, so later re-scans count as not including it.
     */
    private fun scanWifiAp() {
        if (isScanning) return
        isScanning = true
        scanStartedAt = SystemClock.elapsedRealtime()
        scanIncludedHandshake = sessionHandshakePending
        sessionHandshakePending = false
        CoroutineScope(Dispatchers.IO).launch {
            espDevice.scanNetworks(EspWiFiScanListener())
        }
    }

    /**
     * Reflects only the last event type stored by onEvent.
     */
    val isConnected: Boolean
        get() = connectionEventType == 1.toShort()

    /**
     * Clears any retry and provision state, sets a fresh 60 s empty-scan deadline, then connects
     * or scans.
     */
    fun startWifiListSearch() {
        pendingSearchJob?.cancel()
        pendingSearchJob = null
        currentProvision = null
        provisionRetryDeadline = 0L
        emptyScanDeadline = SystemClock.elapsedRealtime() + EmptyScanTimeout
        connectAndFetchWifiList()
    }

    /** Drops the pending scan or provision retry and stops the BLE scan.
     * [connectionEventType] is left as it is. */
    fun cancelPendingSearch() {
        Logger.logFactory.log("[SparkProvision] cancelPendingSearch")
        // Zeroing both deadlines makes a callback already in flight report its result instead of
        // retrying.
        emptyScanDeadline = 0L
        provisionRetryDeadline = 0L
        currentProvision = null
        pendingSearchJob?.cancel()
        pendingSearchJob = null
        isScanning = false
        context.hasScanPermission { provisionManager.stopBleScan() }
    }

    /**
     * The library call returns its outcome through EspResponseListener; success is only logged,
     * and failure is emitted as Failed.
     */
    fun leaveProvision() {
        // Data sent to the device
        val responseData = byteArrayOf(0xF0.toByte(), 0xF7.toByte())
        // "custom-data" is the endpoint on the device that receives it
        espDevice.sendDataToCustomEndPoint("custom-data", responseData, EspResponseListener())
    }

    /**
     * Stores the type before branching so isConnected and connectAndFetchWifiList see it; types
     * other than 1–3 are stored but trigger nothing else.
     */
    @Subscribe
    fun onEvent(event: DeviceConnectionEvent) {
        Logger.logFactory.log("[SparkProvision] event: ${event.eventType}")
        connectionEventType = event.eventType
        when (event.eventType.toInt()) {
            // Device connected
            1 -> {
                espDevice.proofOfPossession = ProofOfPossession
                // Marks the coming scan as carrying the session handshake, so retryEmptyScan
                // retries its empty result even when that scan ran long.
                sessionHandshakePending = true
                scanWifiAp()
            }
            // Connection failed
            2 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    _resultCode.emit(ProvisionResult.Failed("Connection Failed"))
                }
            }
            // Device disconnected
            3 -> {
                // Clears the in-flight flag so a scan can start after the next connect.
                isScanning = false
                CoroutineScope(Dispatchers.Main).launch {
                    _resultCode.emit(ProvisionResult.Disconnected)
                }
            }
        }
    }

    /**
     * Keeps the credentials and a 40 s deadline so that retryProvision can re-send them after a
     * config failure.
     */
    fun sendProvision(ssid: String, password: String) {
        currentProvision = ProvisionCredentials(ssid, password)
        provisionRetryDeadline = SystemClock.elapsedRealtime() + ProvisionRetryTimeout
        espDevice.provision(ssid, password, EspProvisionListener())
    }

    /**
     * Returns false when no credentials are held or the deadline has passed, so the caller emits
     * Failed. For example, with 5000 ms left it re-sends after 3 s and returns true; past the
     * deadline it returns false.
     */
    private fun retryProvision(): Boolean {
        val provision = currentProvision ?: return false
        val retriesLeft = provisionRetryDeadline - SystemClock.elapsedRealtime()
        if (retriesLeft <= 0) {
            Logger.logFactory.log("[SparkProvision] provision still not accepted at the deadline, reporting it")
            return false
        }
        Logger.logFactory.log("[SparkProvision] credentials not applied, retrying (${retriesLeft}ms left)")
        pendingSearchJob?.cancel()
        pendingSearchJob = CoroutineScope(Dispatchers.Main).launch {
            delay(ProvisionRetryDelay)
            espDevice.provision(provision.ssid, provision.password, EspProvisionListener())
        }
        return true
    }

    /** Schedules another Wi-Fi scan after an empty result, unless the scan ran its full
     * length without the session handshake or the retry deadline has passed.
     * Returns whether a retry was scheduled. */
    private fun retryEmptyScan(scanDuration: Long, includedHandshake: Boolean): Boolean {
        // For example, a 3000 ms scan without the handshake is reported at once. A 1200 ms scan,
        // or any scan that included the handshake, is retried while the deadline holds.
        if (!includedHandshake && scanDuration >= GenuineScanDuration) {
            Logger.logFactory.log("[SparkProvision] empty wifi list after a full ${scanDuration}ms scan, reporting it")
            return false
        }
        val retriesLeft = emptyScanDeadline - SystemClock.elapsedRealtime()
        if (retriesLeft <= 0) {
            Logger.logFactory.log("[SparkProvision] wifi list still empty at the deadline, reporting it")
            return false
        }
        Logger.logFactory.log("[SparkProvision] empty wifi list after ${scanDuration}ms, retrying (${retriesLeft}ms left)")
        pendingSearchJob?.cancel()
        // If another scan is already running when the delay ends, the isScanning guard turns this
        // re-scan into a no-op.
        pendingSearchJob = CoroutineScope(Dispatchers.Main).launch {
            delay(EmptyScanRetryDelay)
            scanWifiAp()
        }
        return true
    }

    /**
     * Passes the device with the first advertised service UUID as a string, or an empty string
     * when the scan record has none; a null device is skipped.
     */
    private inner class EspBleScanListener(private val onDeviceFound: (BluetoothDevice, String) -> Unit) :
        BleScanListener {
        override fun onPeripheralFound(device: BluetoothDevice?, scanResult: ScanResult?) {
            val uuid = scanResult?.scanRecord?.serviceUuids?.firstOrNull()?.toString() ?: ""
            context.hasConnectPermission {
                device?.let {
                    onDeviceFound.invoke(it, uuid)
                }
            }
        }

        override fun scanCompleted() {
            Logger.logFactory.log("[SparkProvision] scanCompleted")
        }

        /**
         * Reported as Failed with a fixed message, since no exception is given.
         */
        override fun scanStartFailed() {
            Logger.logFactory.log("[SparkProvision] scanStartFailed")
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.Failed("ScanStartFailed"))
            }
        }

        override fun onFailure(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] onFailure: $e")
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }
    }

    /**
     * Duration and handshake flag are captured before switching to Main, so a scan started in the
     * meantime cannot change them. A null list is treated like an empty one, and an empty list is
     * emitted when no retry is scheduled.
     */
    private inner class EspWiFiScanListener : WiFiScanListener {
        override fun onWifiListReceived(scanResultList: ArrayList<WiFiAccessPoint>?) {
            Logger.logFactory.log("[SparkProvision] onWifiListReceived: $scanResultList")
            isScanning = false
            val scanDuration = SystemClock.elapsedRealtime() - scanStartedAt
            val includedHandshake = scanIncludedHandshake
            CoroutineScope(Dispatchers.Main).launch {
                if (scanResultList.isNullOrEmpty() && retryEmptyScan(scanDuration, includedHandshake)) {
                    return@launch
                }
                _wifiApList.emit(scanResultList ?: arrayListOf())
            }
        }

        override fun onWiFiScanFailed(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] onWiFiScanFailed: $e")
            isScanning = false
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }
    }

    /**
     * Only wifiConfigFailed and wifiConfigApplyFailed go through retryProvision; other failures
     * emit at once, and wifiConfigSent and wifiConfigApplied only log.
     */
    private inner class EspProvisionListener : ProvisionListener {
        override fun createSessionFailed(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] createSessionFailed: $e")
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }

        override fun wifiConfigSent() {
            Logger.logFactory.log("[SparkProvision] wifiConfigSent")
        }

        override fun wifiConfigFailed(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] wifiConfigFailed: $e")
            CoroutineScope(Dispatchers.Main).launch {
                if (retryProvision()) return@launch
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }

        override fun wifiConfigApplied() {
            Logger.logFactory.log("[SparkProvision] wifiConfigApplied")
        }

        override fun wifiConfigApplyFailed(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] wifiConfigApplyFailed: $e")
            CoroutineScope(Dispatchers.Main).launch {
                if (retryProvision()) return@launch
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }

        override fun provisioningFailedFromDevice(failureReason: ESPConstants.ProvisionFailureReason?) {
            Logger.logFactory.log("[SparkProvision] provisioningFailedFromDevice: $failureReason")
            CoroutineScope(Dispatchers.Main).launch {
                // AUTH_FAILED becomes AuthFailed; any other reason, including null, becomes Failed
                // carrying the reason's text, which is "null" for a null reason.
                when (failureReason) {
                    ESPConstants.ProvisionFailureReason.AUTH_FAILED -> _resultCode.emit(ProvisionResult.AuthFailed)
                    else -> _resultCode.emit(ProvisionResult.Failed(failureReason.toString()))
                }
            }
        }

        override fun deviceProvisioningSuccess() {
            Logger.logFactory.log("[SparkProvision] deviceProvisioningSuccess")
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.ProvisionSuccess)
            }
        }

        override fun onProvisioningFailed(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] onProvisioningFailed: $e")
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }
    }

    /**
     * Used only by leaveProvision for the custom-data send.
     */
    private inner class EspResponseListener : ResponseListener {
        override fun onSuccess(responseData: ByteArray?) {
            Logger.logFactory.log("[SparkProvision] onResponseSuccess")
        }

        override fun onFailure(e: java.lang.Exception?) {
            Logger.logFactory.log("[SparkProvision] onResponseFailed: $e")
            CoroutineScope(Dispatchers.Main).launch {
                _resultCode.emit(ProvisionResult.Failed(e.toString()))
            }
        }
    }
}
