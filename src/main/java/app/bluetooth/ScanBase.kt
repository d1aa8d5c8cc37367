package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context

/**
 * One transport's scanner: it reports each device found, with its name and audio address, through
 * the callback that the finder sets.
 */
abstract class ScanBase {
    protected var deviceCallback: ((BluetoothDevice, String, String) -> Unit)? = null

    fun setDeviceFoundCallback(callback: (BluetoothDevice, String, String) -> Unit) {
        deviceCallback = callback
    }

    protected fun bluetoothAdapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    val isEnabled: Boolean
        get() = bluetoothAdapter()?.isEnabled == true

    abstract fun isScanning(): Boolean

    abstract fun startScan(context: Context, discoveryDuration: Long, completionHandler: (() -> Unit)?)

    abstract fun stopScan(context: Context)

    abstract fun dispose(context: Context)

    abstract fun reset()
}
