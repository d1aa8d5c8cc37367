// Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning.listeners): the callbacks
// the app implements.
package com.espressif.provisioning.listeners

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import com.espressif.provisioning.ESPConstants
import com.espressif.provisioning.WiFiAccessPoint

interface BleScanListener {
    fun onPeripheralFound(device: BluetoothDevice?, scanResult: ScanResult?)
    fun scanCompleted()
    fun scanStartFailed()
    fun onFailure(e: Exception?)
}

interface WiFiScanListener {
    fun onWifiListReceived(wifiList: ArrayList<WiFiAccessPoint>?)
    fun onWiFiScanFailed(e: Exception?)
}

interface ProvisionListener {
    fun createSessionFailed(e: Exception?)
    fun wifiConfigSent()
    fun wifiConfigFailed(e: Exception?)
    fun wifiConfigApplied()
    fun wifiConfigApplyFailed(e: Exception?)
    fun provisioningFailedFromDevice(failureReason: ESPConstants.ProvisionFailureReason?)
    fun deviceProvisioningSuccess()
    fun onProvisioningFailed(e: Exception?)
}

interface ResponseListener {
    fun onSuccess(returnData: ByteArray?)
    fun onFailure(e: Exception?)
}
