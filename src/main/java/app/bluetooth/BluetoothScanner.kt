/*
 * Finds classic Bluetooth devices from two sources: A2DP devices already connected or connecting,
 * read through a profile proxy, and devices reported by adapter discovery broadcasts. Both sources
 * feed dispatchDevice, which filters each device and passes the survivors to deviceCallback.
 * startScan requests the proxy, registers both receivers, stores the completion handler, schedules
 * a stop after the given duration and then starts discovery. Completion runs either when the
 * discovery-finished broadcast arrives or straight away if discovery could not start, and the
 * receivers are unregistered in both cases.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.ixbevik.spark.utilities.hasBluetoothPermission
import com.ixbevik.spark.utilities.hasConnectPermission
import com.ixbevik.spark.utilities.hasScanPermission
import logging.Logger

class BluetoothScanner(private val context: Context) : ScanBase() {

    private val profileListener = ProfileListener()
    private val deviceFoundReceiver = DeviceFoundReceiver()
    private val discoveryFinishedReceiver = DiscoveryFinishedReceiver()

    private var finishedCallback: (() -> Unit)? = null


    inner class ProfileListener : BluetoothProfile.ServiceListener {
        /**
         * Both states are queried, so a device that is still connecting counts as a candidate too.
         */
        private val connectionStates = intArrayOf(
            BluetoothProfile.STATE_CONNECTED,
            BluetoothProfile.STATE_CONNECTING,
        )

        override fun onServiceDisconnected(profile: Int) {
        }

        /**
         * Runs once the proxy requested in startScan is bound. Each listed device is dispatched
         * with fromConnected set to true, which skips the classic-type check, and then the proxy
         * is closed after this single query.
         */
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (profile == BluetoothProfile.A2DP) {
                proxy?.getDevicesMatchingConnectionStates(this.connectionStates)?.forEach {
                    dispatchDevice(it, true)
                }
                if (proxy != null) {
                    bluetoothAdapter()?.closeProfileProxy(BluetoothProfile.A2DP, proxy)
                }
            }
        }
    }

    inner class DeviceFoundReceiver : BroadcastReceiver() {
        /**
         * Only ACTION_FOUND reaches handleFoundDevice; any other action is only logged.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                when (action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        handleFoundDevice(intent)
                    }
                    BluetoothDevice.ACTION_UUID -> {
                        val uuid =
                            intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID)
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        Logger.tag("[PGBLE]").log("$device has uuids: $uuid")
                    }
                    else -> {
                        Logger.tag("[PGBLE]").log("Ignore action : ${intent.action}")
                    }
                }
            }
        }
    }

    inner class DiscoveryFinishedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                when (action) {
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        // The completion handler runs before the receivers are removed. The !!
                        // assumes the system passes a non-null context to onReceive.
                        this@BluetoothScanner.finishedCallback?.invoke()
                        this@BluetoothScanner.unregisterReceivers(context!!)
                    }
                }
            }
        }
    }

    /**
     * Each call has its own try block. A receiver that is not registered throws
     * IllegalArgumentException without stopping the other one from being removed, so dispose, the
     * finished broadcast and a failed start can each call this.
     */
    private fun unregisterReceivers(context: Context) {
        try {
            context.unregisterReceiver(deviceFoundReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        try {
            context.unregisterReceiver(discoveryFinishedReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * A device passes when fromConnected is true or its type is classic, and its name is non-empty
     * and contains the fixed substring. For example, a dual-mode device found by discovery is
     * dropped, but the same device listed by the A2DP proxy is passed on.
     */
    private fun dispatchDevice(device: BluetoothDevice, fromConnected: Boolean = false) {
        context.hasConnectPermission {
            if (fromConnected || device.type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                val name = device.name
                if (!name.isNullOrEmpty() && device.name.contains("Spark")) {
                    Logger.tag("[PGBLE]").log(
                        "candidate: ${device.name} ${device.address} : $device (${device.type}) fromConnected=$fromConnected"
                    )
                    deviceCallback?.invoke(device, device.name, device.address)
                }
            }
        }
    }

    private fun handleFoundDevice(intent: Intent) {
        // A broadcast without EXTRA_DEVICE is ignored.
        val bluetoothDevice =
            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return

        dispatchDevice(bluetoothDevice)
    }

    /**
     * Uses the same per-receiver try pattern as unregisterReceivers.
     */
    private fun registerReceivers(context: Context) {
        try {
            context.registerReceiver(
                deviceFoundReceiver,
                IntentFilter(BluetoothDevice.ACTION_FOUND)
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        try {
            context.registerReceiver(
                discoveryFinishedReceiver,
                IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun stopScan(context: Context) {
        context.hasScanPermission {
            bluetoothAdapter()?.cancelDiscovery()
        }
    }

    /**
     * The receivers are unregistered before discovery is cancelled, so the finished broadcast that
     * cancelling may trigger does not invoke finishedCallback.
     */
    override fun dispose(context: Context) {
        unregisterReceivers(context)
        stopScan(context)
    }

    override fun startScan(context: Context, discoveryDuration: Long, completionHandler: (() -> Unit)?) {
        // The A2DP query is made only when the adapter is enabled, and it does not depend on
        // whether discovery starts.
        BluetoothAdapter.getDefaultAdapter()?.let { adapter ->
            if (adapter.isEnabled) {
                // Retrieve connected A2DP devices.
                adapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP)
            }
        }
        registerReceivers(context)

        // Stored before discovery starts, so both the finished broadcast and the failure path
        // below can see it.
        finishedCallback = completionHandler

        // Safety here to stop the scanning after the duration
        Handler(Looper.getMainLooper()).postDelayed(
            {
                stopScan(context)
            },
            discoveryDuration
        )

        // started stays false unless startDiscovery returns true inside the permission block, and
        // that includes a null adapter. In that case completion runs at once.
        var started = false
        context.hasScanPermission {
            started = bluetoothAdapter()?.startDiscovery() == true
        }
        if (!started) {
            finishedCallback?.invoke()
            unregisterReceivers(context)
        }
    }

    override fun isScanning(): Boolean {
        // Returns false without permission instead of querying the adapter.
        return if (context.hasBluetoothPermission()) {
            bluetoothAdapter()?.isDiscovering ?: false
        } else false
    }

    override fun reset() {
        // Only cancels discovery; the receivers and finishedCallback are left in place.
        context.hasScanPermission {
            bluetoothAdapter()?.cancelDiscovery()
        }
    }
}
