/*
 * Finds classic Bluetooth devices whose name contains "Spark" from two sources. The first is A2DP
 * devices that are already connected or connecting, read once through a profile proxy. The second
 * is devices reported by an adapter discovery. startScan registers the found and
 * discovery-finished receivers, arms a delayed stop and then starts discovery. Candidates from
 * both sources go through checkDevice to the found callback. The onFinish callback is held in
 * shared state and fires when discovery finishes or fails to start, after which the receivers are
 * unregistered.
 */
package app.ble.support

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import com.ixbevik.spark.utilities.hasBluetoothPermission
import com.ixbevik.spark.utilities.withConnectPermission
import com.ixbevik.spark.utilities.withScanPermission
import logging.AppLogger

class ClassicScanner(private val context: android.content.Context) : DeviceScanner() {

    /**
     * Runs once per getProfileProxy request. The proxy is closed right after its devices are read,
     * so connection changes after that point are not followed.
     */
    private val profileListener =
        object : BluetoothProfile.ServiceListener {
            // Devices in either state count as candidates.
            val states = intArrayOf(
                BluetoothProfile.STATE_CONNECTED,
                BluetoothProfile.STATE_CONNECTING
            )

            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                if (profile != BluetoothProfile.A2DP) return
                val devices = proxy?.getDevicesMatchingConnectionStates(states)
                devices?.forEach { device ->
                    handleBondedDevice(device)
                }
                if (proxy != null) {
                    BluetoothAdapter.getDefaultAdapter()?.closeProfileProxy(profile, proxy)
                }
            }

            override fun onServiceDisconnected(profile: Int) {
            }
        }
    /**
     * Found devices are checked the same way as connected A2DP devices. UUID and any other actions
     * are only logged.
     */
    private val foundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> handleFoundIntent(intent)
                BluetoothDevice.ACTION_UUID -> {
                    val uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID)
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    AppLogger.tag("[PGBLE]").log("$device has uuids: $uuids")
                }
                else -> {
                    AppLogger.tag("[PGBLE]").log("Ignore action : ${intent.action}")
                }
            }
        }
    }
    /**
     * Set by each startScan, replacing any earlier callback. It fires when discovery ends or fails
     * to start.
     */
    private var finishedCallback: (() -> Unit)? = null
    private val finishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // The callback runs before the receivers are unregistered.
                    finishedCallback?.invoke()
                    handleDiscoveryFinished(context!!)
                }
            }
        }
    }

    private fun handleBondedDevice(device: BluetoothDevice) {
        checkDevice(device)
    }

    private fun handleFoundIntent(intent: Intent) {
        handleFoundAction(intent)
    }

    private fun handleDiscoveryFinished(context: Context) {
        unregisterReceivers(context)
    }

    /**
     * Reading the type and name needs connect permission. A device with a null or empty name, or a
     * name without "Spark", is dropped.
     */
    private fun checkDevice(device: BluetoothDevice) {
        context.withConnectPermission {
            // Classic or dual-mode devices only
            if ((device.type and 1) != 0) {
                val name: CharSequence? = device.name
                if (!name.isNullOrEmpty() && device.name.contains("Spark")) {
                    AppLogger.tag("[PGBLE]").log("candidate: ${device.name} ${device.address} : $device (${device.type}) ")
                    getOnDeviceFound()?.invoke(device, device.name, device.address)
                }
            }
        }
    }

    /**
     * Each registration is tried separately, so a failure of the first does not skip the second.
     */
    private fun registerReceivers(context: Context) {
        try {
            context.registerReceiver(foundReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        try {
            context.registerReceiver(finishedReceiver, IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun cancelForReset() {
        val adapter = getBluetoothAdapter()
        adapter?.cancelDiscovery()
    }

    private fun handleFoundAction(intent: Intent) {
        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        device ?: return
        checkDevice(device)
    }

    private fun startDiscoveryAsync(): Boolean = getBluetoothAdapter()?.startDiscovery() == true

    private fun stopDiscoveryAsync() {
        getBluetoothAdapter()?.cancelDiscovery()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That happens when discovery end, a failed start and halt all unregister. Catching the
     * exception per receiver lets this be called repeatedly.
     */
    private fun unregisterReceivers(context: Context) {
        try {
            context.unregisterReceiver(foundReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        try {
            context.unregisterReceiver(finishedReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun stopScan(context: android.content.Context) {
        context.withScanPermission { stopDiscoveryAsync() }
    }

    /**
     * Receivers are removed before the cancel, so the finished broadcast that cancelDiscovery
     * causes is not received and onFinish does not run. stopScan alone keeps the receivers, so its
     * cancel leads to onFinish.
     */
    override fun halt(context: android.content.Context) {
        unregisterReceivers(context)
        stopScan(context)
    }

    /**
     * Without Bluetooth permission this reports false instead of querying the adapter.
     */
    override fun isScanning(): Boolean {
        return if (context.hasBluetoothPermission()) {
            getBluetoothAdapter()?.isDiscovering ?: false
        } else {
            false
        }
    }

    override fun startScan(context: android.content.Context, millis: Long, onFinish: (() -> Unit)?) {
        // The A2DP lookup runs only when an adapter exists and is enabled. Its result arrives
        // asynchronously in profileListener, alongside discovery.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (null != adapter && adapter.isEnabled) {
            adapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP)
        }

        registerReceivers(context)
        finishedCallback = onFinish
        // Handler() binds to the calling thread's looper, so the delayed stop runs there. Because
        // it goes through stopScan, a discovery that is still running ends through the finished
        // receiver and fires onFinish.
        Handler().postDelayed({
            stopScanLater(context)
        }, millis)
        // Stays false if the permission block does not run or startDiscovery returns false. In
        // that case the finish path runs at once: onFinish fires and the receivers are removed.
        var started = false
        context.withScanPermission {
            started = startDiscoveryAsync()
        }
        if (!started) {
            finishedCallback?.invoke()
            handleDiscoveryFinished(context)
        }
    }

    private fun stopScanLater(context: android.content.Context) {
        stopScan(context)
    }

    /**
     * Cancels discovery without touching the receivers, so a running discovery still ends through
     * the finished receiver.
     */
    override fun reset() {
        context.withScanPermission { cancelForReset() }
    }
}
