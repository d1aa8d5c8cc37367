/*
 * Runs a low-power BLE scan limited to devices that advertise the default profile's service UUID.
 * Each result goes to deviceCallback with the device, its advertised name and an address. That
 * address is the radio address unless a manufacturer entry supplies one. The scanning flag is
 * shared by all paths. startScan sets it and arms a main-looper timeout. stopScan acts only while
 * the flag is true and then fires onFinish. dispose and reset clear the flag without notifying.
 */
package app.ble.support

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import app.bluetooth.ScanBase
import com.ixbevik.spark.utilities.toHexString
import com.ixbevik.spark.utilities.hasScanPermission
import encoding.toHex
import logging.AppLogger

class LeScanner(private val context: android.content.Context) : ScanBase() {

    /**
     * Low-power mode gives up discovery speed to save battery.
     */
    private val scanSettings: ScanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
        .build()
    private val scanFilter: ScanFilter = ScanFilter.Builder()
        .setServiceUuid(ParcelUuid(defaultProfile.service))
        .build()
    /**
     * Guards stopScan so that onFinish fires at most once for each started scan.
     */
    private var scanning: Boolean = false
    /**
     * Invoked only by stopScan, not by dispose or reset.
     */
    private var timeoutCallback: (() -> Unit)? = null
    private val timeoutHandler = Handler(Looper.getMainLooper())

    private val scanCallback =
        object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)
                result?.let {
                    var bleAddress: String = result.device.address
                    // Stays empty when the result has no scan record or the record has no name.
                    var deviceName: String = ""
                    result.scanRecord?.let { record ->
                        AppLogger.tag("[PGBLE]").log("device scan record: ${record.deviceName}")
                        val manufacturerData = record.manufacturerSpecificData!!
                        for (i in 0 until manufacturerData.size()) {
                            val key = manufacturerData.keyAt(i)
                            val data = manufacturerData.valueAt(i) as ByteArray
                            // The audio address is carried in this manufacturer entry
                            if (key.toHex() == "5d29") {
                                // Seventeen characters are six two-digit hex bytes joined by
                                // single spaces; spaces become colons, giving "AA:BB:CC:DD:EE:FF".
                                // Entries with fewer than 17 characters keep the radio address.
                                val hex = data.toList().toHexString()
                                if (hex.length >= 17) {
                                    bleAddress = hex.substring(0, 17).replace(" ", ":").uppercase()
                                }
                            }
                        }
                        deviceName = record.deviceName ?: ""
                    }
                    AppLogger.tag("[PGBLE]").log("device address : ${result.device.address}, audioBleAddress: $bleAddress")

                    // Called for every result, including repeats of the same device. The scanner
                    // itself does not remove duplicates.
                    deviceCallback?.invoke(result.device, deviceName, bleAddress)
                }
            }

            // A failure is only logged and the flag keeps its value, so the pending timeout still
            // stops the scan and fires onFinish.
            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                AppLogger.tag("[PGBLE]").log("Scan failed: $errorCode")
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                AppLogger.tag("[PGBLE]").log("Batch scan result")
            }
        }

    override fun stopScan(context: android.content.Context) {
        if (!scanning) return
        context.hasScanPermission { stopScanningAndNotify() }
    }

    /**
     * Stops without calling onFinish. The pending timeout then finds the flag cleared and does
     * nothing.
     */
    override fun dispose(context: android.content.Context) {
        context.hasScanPermission { haltScanning() }
    }

    override fun isScanning(): Boolean {
        return scanning
    }

    override fun startScan(context: android.content.Context, millis: Long, onFinish: (() -> Unit)?) {
        this.timeoutCallback = onFinish
        // The delayed stop runs on the main looper, since scans start from a worker thread. Any earlier
        // pending stop is cancelled; the scanning guard absorbs it when the scan has already ended.
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.postDelayed({
            stopScanning(context)
        }, millis)
        context.hasScanPermission { startScanningLocked() }
    }

    private fun getScanner(): BluetoothLeScanner? {
        val adapter = bluetoothAdapter()
        return adapter?.bluetoothLeScanner
    }

    /**
     * The flag is set even when no scanner is available, so a later stopScan still fires onFinish.
     */
    private fun startScanningLocked() {
        val scanner = getScanner()
        scanner?.startScan(listOf(scanFilter), scanSettings, scanCallback)
        scanning = true
    }

    private fun stopScanningAndNotify() {
        val scanner = getScanner()
        scanner?.stopScan(scanCallback)
        scanning = false
        timeoutCallback?.invoke()
    }

    private fun haltScanning() {
        val scanner = getScanner()
        scanner?.stopScan(scanCallback)
        scanning = false
    }

    private fun stopScanning(context: android.content.Context) {
        stopScan(context)
    }

    /**
     * Has the same effect as dispose: it stops the scan and clears the flag without notifying, and
     * it leaves any pending timeout in place.
     */
    override fun reset() {
        context.hasScanPermission { resetScanning() }
    }

    private fun resetScanning() {
        val scanner = getScanner()
        scanner?.stopScan(scanCallback)
        scanning = false
    }
}
