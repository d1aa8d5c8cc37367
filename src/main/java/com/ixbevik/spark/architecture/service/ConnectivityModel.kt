/*
 * Watches Bluetooth A2DP and ACL link changes and republishes them as ConnectivityData on the
 * events flow. Construction asks the adapter for an A2DP proxy and registers a broadcast receiver.
 * Once the proxy arrives, already connected A2DP devices are reported, and later broadcasts become
 * events on a background coroutine scope. The same proxy serves the query methods, which report
 * nothing until it is connected. An ACL disconnect of the device held by deviceFinder also
 * disconnects and clears it, so deviceFinder must be assigned before such a broadcast arrives.
 */
package com.ixbevik.spark.architecture.service

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ixbevik.spark.architecture.service.ConnectivityData.A2dpConnectivityData
import com.ixbevik.spark.architecture.service.ConnectivityData.BleConnectivityData
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.hasBluetoothPermission
import com.ixbevik.spark.utilities.hasConnectPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger

class ConnectivityModel(private val context: Context) {

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, hence the safe call in init.
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * Set asynchronously by serviceListener; until then every query returns an empty list or
     * STATE_DISCONNECTED.
     */
    private var a2dp: BluetoothA2dp? = null
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * No replay and no buffer: with no collector an event is dropped, and with collectors emit
     * suspends until each has taken it.
     */
    val events: MutableSharedFlow<ConnectivityData> = MutableSharedFlow()

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and with no dispatcher
     * given, launches run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private val serviceListener = object : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (profile != BluetoothProfile.A2DP) return
            a2dp = proxy as? BluetoothA2dp

            context.hasConnectPermission {
                a2dp?.connectedDevices?.forEach { connectedDevice ->
                    scope.launch {
                        if (connectedDevice == null) return@launch
                        val isPlaying = getPlayingStatus(connectedDevice.address)
                        events.emit(
                            A2dpConnectivityData(
                                device = connectedDevice,
                                state = isPlaying
                            )
                        )
                    }
                }
            }
        }

        override fun onServiceDisconnected(profile: Int) {
            // Dropping the proxy makes every later query fall back to empty or disconnected
            // results until it reconnects.
            if (profile == BluetoothProfile.A2DP) a2dp = null
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            val device: BluetoothDevice? =
                intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            Logger.log("[onReceive]: device = $device, state = $action")
            // Device and action are read on the broadcast thread; only the emits run in the
            // coroutine, because emit suspends.
            scope.launch {
                when (action) {
                    BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                        device?.let { bluetoothDevice->
                            val isPlaying: Boolean = if (context != null && context.hasBluetoothPermission()) {
                                a2dp?.isA2dpPlaying(bluetoothDevice) ?: false
                            } else {
                                false
                            }
                            Logger.log("[onReceive]: isPlaying = $isPlaying")
                            // The event state is the connection state from getPlayingStatus (2 or
                            // 0), not isPlaying, which is only logged. A state-changed broadcast
                            // without a device emits nothing.
                            val isA2dpToAnySpark2 = getPlayingStatus(bluetoothDevice.address)
                            events.emit(
                                A2dpConnectivityData(
                                    device = bluetoothDevice,
                                    state = isA2dpToAnySpark2
                                )
                            )
                        }
                    }

                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        events.emit(
                            BleConnectivityData(
                                device = device,
                                state = action
                            )
                        )
                    }

                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        // Matching is by address. If both the current device and the device extra
                        // are null, null equals null, so the branch runs, the safe call skips
                        // disconnect, and the field stays null.
                        if (deviceFinder.currentJamUpDevice?.address == device?.address) {
                            deviceFinder.currentJamUpDevice?.disconnect()
                            deviceFinder.currentJamUpDevice = null
                        }
                        events.emit(
                            BleConnectivityData(
                                device = device,
                                state = action
                            )
                        )
                    }
                }
            }
        }
    }

    init {
        bluetoothAdapter?.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP)

        val connectivityFilter = IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        connectivityFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        connectivityFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        context.registerReceiver(receiver, connectivityFilter)
    }

    /**
     * Returns the MAC addresses of the devices currently connected over A2DP.
     */
    fun getConnectedAddresses(): List<String> {
        // Entries with a null address are dropped; with no permission or no proxy yet the result
        // is empty.
        if(!context.hasBluetoothPermission()) return listOf()
        return a2dp?.connectedDevices?.mapNotNull { it.address } ?: emptyList()
    }

    fun getConnectedNames(): List<String> {
        if(!context.hasBluetoothPermission()) return listOf()
        // Devices whose name is null are skipped, so this list can be shorter than the one from
        // getConnectedAddresses.
        return a2dp?.connectedDevices?.mapNotNull { it.name } ?: emptyList()
    }

    /**
     * Returns 2 when the device with the given MAC address is on the list of
     * A2DP devices, otherwise 0.
     */
    fun getPlayingStatus(address: String): Int {
        if(!context.hasBluetoothPermission()) return BluetoothProfile.STATE_DISCONNECTED
        a2dp?.connectedDevices?.let { connected ->
            Logger.log("[getA2dpPlayingStatus]: address = $address, " +
                    "connected = $connected")
            // Only the address match decides the result: an address found in connected gives 2 and
            // a missing one gives 0, whatever isA2dpPlaying reports for the log.
            val foundDevice = connected.firstOrNull { it.address == address }
            val isPlaying = a2dp?.isA2dpPlaying(foundDevice) ?: false
            Logger.log("[ConnectivityModel][getA2dpPlayingStatus] " +
                    "foundDevice isPlaying = $isPlaying")
            return if(foundDevice != null) BluetoothProfile.STATE_CONNECTED
            else BluetoothProfile.STATE_DISCONNECTED
        }
        // Reached only when no A2DP proxy is connected yet, or when it has been dropped.
        return BluetoothProfile.STATE_DISCONNECTED
    }
}
