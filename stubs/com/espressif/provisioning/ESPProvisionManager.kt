// Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no registry serves.
// The amp's Wi-Fi chip is a device: this plain stand-in scans with Android's own LE scanner for devices
// whose name starts with the given prefix, and hands out the ESPDevice that provisions them.
package com.espressif.provisioning

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.espressif.provisioning.listeners.BleScanListener

@SuppressLint("MissingPermission")
class ESPProvisionManager private constructor(private val context: Context) {
    private var scanCallback: ScanCallback? = null
    private val handler = Handler(Looper.getMainLooper())

    fun createESPDevice(transportType: ESPConstants.TransportType, securityType: ESPConstants.SecurityType) =
        ESPDevice(context, transportType, securityType)

    fun searchBleEspDevices(prefix: String, listener: BleScanListener) {
        val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter?.bluetoothLeScanner
        if (scanner == null) {
            listener.scanStartFailed()
            return
        }
        stopBleScan()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val name = result.scanRecord?.deviceName ?: result.device.name
                if (name != null && name.startsWith(prefix)) listener.onPeripheralFound(result.device, result)
            }

            override fun onScanFailed(errorCode: Int) = listener.onFailure(RuntimeException("BLE scan failed: $errorCode"))
        }
        scanCallback = callback
        scanner.startScan(callback)
        handler.postDelayed({
            if (scanCallback === callback) {
                stopBleScan()
                listener.scanCompleted()
            }
        }, SCAN_TIME)
    }

    fun stopBleScan() {
        val callback = scanCallback ?: return
        scanCallback = null
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter?.bluetoothLeScanner?.stopScan(callback)
    }

    companion object {
        private const val SCAN_TIME = 5000L
        private var instance: ESPProvisionManager? = null

        @JvmStatic
        fun getInstance(context: Context): ESPProvisionManager =
            instance ?: ESPProvisionManager(context.applicationContext ?: context).also { instance = it }
    }
}
