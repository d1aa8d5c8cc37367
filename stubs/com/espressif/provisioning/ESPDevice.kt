// Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no registry serves.
// The amp's Wi-Fi chip is a device: this plain stand-in keeps the link state itself and posts it on EventBus,
// lists the networks the phone's own Wi-Fi sees (the amp sits beside it), and checks the credentials the
// way a WPA access point would (known network, password of 8 characters or more on a secured one); a chip
// keeps the network it joined.
package com.espressif.provisioning

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.wifi.WifiManager
import com.espressif.provisioning.listeners.ProvisionListener
import com.espressif.provisioning.listeners.ResponseListener
import com.espressif.provisioning.listeners.WiFiScanListener
import org.greenrobot.eventbus.EventBus

@SuppressLint("MissingPermission")
class ESPDevice(
    private val context: Context,
    val transportType: ESPConstants.TransportType,
    val securityType: ESPConstants.SecurityType,
) {
    private var bluetoothDevice: BluetoothDevice? = null
    private var connected = false
    private var lastScan: List<WiFiAccessPoint> = emptyList()
    var proofOfPossession: String? = null

    val deviceName: String?
        get() = bluetoothDevice?.name

    fun connectBLEDevice(device: BluetoothDevice, primaryServiceUuid: String) {
        bluetoothDevice = device
        connected = true
        EventBus.getDefault().post(DeviceConnectionEvent(ESPConstants.EVENT_DEVICE_CONNECTED))
    }

    private fun disconnect() {
        if (!connected) return
        connected = false
        EventBus.getDefault().post(DeviceConnectionEvent(ESPConstants.EVENT_DEVICE_DISCONNECTED))
    }

    fun scanNetworks(listener: WiFiScanListener) {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (!connected || wifiManager == null) {
            listener.onWiFiScanFailed(RuntimeException("No provisioning link"))
            return
        }
        lastScan = wifiManager.scanResults.orEmpty().filter { !it.SSID.isNullOrEmpty() }.map {
            val secured = listOf("WEP", "WPA", "SAE", "EAP").any { kind -> it.capabilities.orEmpty().contains(kind) }
            WiFiAccessPoint(it.SSID, it.level, if (secured) 3 else 0)
        }
        listener.onWifiListReceived(ArrayList(lastScan))
    }

    fun provision(ssid: String, passphrase: String, listener: ProvisionListener) {
        if (!connected) {
            listener.createSessionFailed(RuntimeException("No provisioning link"))
            return
        }
        listener.wifiConfigSent()
        listener.wifiConfigApplied()
        val accessPoint = lastScan.firstOrNull { it.wifiName == ssid }
        when {
            accessPoint == null -> listener.provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason.NETWORK_NOT_FOUND)
            accessPoint.security != 0 && passphrase.length < 8 ->
                listener.provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason.AUTH_FAILED)
            else -> {
                networks[bluetoothDevice!!.address] = ssid
                listener.deviceProvisioningSuccess()
                // A provisioned device leaves provisioning mode and drops the link.
                disconnect()
            }
        }
    }

    fun sendDataToCustomEndPoint(path: String, data: ByteArray, listener: ResponseListener) {
        if (!connected) {
            listener.onFailure(RuntimeException("No provisioning link"))
            return
        }
        listener.onSuccess(ByteArray(0))
        // The app sends its leave command here; the device then drops the link.
        disconnect()
    }

    companion object {
        /** What each chip keeps once provisioned: its network's name, by the chip's Bluetooth address. */
        @JvmField
        val networks = java.util.concurrent.ConcurrentHashMap<String, String>()
    }
}
