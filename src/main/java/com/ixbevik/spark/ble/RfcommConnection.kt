/*
 * Manages one Bluetooth RFCOMM link to a device and feeds the bytes it receives into the amp
 * hardware. connect stores the callback and hardware, then starts a ConnectThread that opens the
 * socket and, after one failure, removes the bond and tries once more. Its result goes to
 * onConnectResult, which on success starts a ConnectedThread and reports through the finder's
 * callback handler. The ConnectedThread passes each received chunk to the hardware's Process and,
 * when reading ends, reports DisconnectedResult through dispatchResult, which clears
 * connectedThread. When connectedThread is null, sendData and disconnect do nothing and
 * isConnected returns false.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import com.ixbevik.spark.utilities.hasBluetoothPermission
import com.ixbevik.spark.utilities.runWithBluetoothPermission
import hardware.AmpHardware
import app.ble.support.DeviceUUID
import logging.AppLogger
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class RfcommConnection(
    private val device: BluetoothDevice,
    private val uuid: DeviceUUID,
    private val deviceFinder: JamUpDeviceFinder
) : BleConnectionBase() {
    /**
     * Set by connect before any ConnectedThread exists, so the read loop can use it.
     */
    private lateinit var mPGHW: AmpHardware
    private var connectingThread: ConnectThread? = null

    private inner class ConnectThread(
        device: BluetoothDevice,
        private val completion: (BluetoothSocket?, RemoteDevice.ConnectResult) -> Unit
    ) : Thread() {

        /**
         * Built when the thread object is constructed, on the caller's thread; null when
         * permission is missing or creation throws, which run reports as ServiceNotFoundResult.
         */
        private val socket: BluetoothSocket? = createSocket(device)

        private fun createSocket(device: BluetoothDevice): BluetoothSocket? = try {
            if (deviceFinder.context.hasBluetoothPermission()) {
                device.createRfcommSocketToServiceRecord(
                    uuid.spp
                )
            } else {
                null
            }
        } catch (e: IOException) {
            AppLogger.forest.warn(e, "The bluetooth is not enabled or insufficient permissions.")
            null
        }

        override fun run() {
            // Stops the finder when it is scanning for SPP devices before the socket connects.
            if (deviceFinder.isScanning(BluetoothType.SPP)) {
                deviceFinder.reset()
            }

            if (socket == null) {
                completion(null, RemoteDevice.ConnectResult.ServiceNotFoundResult)
                return
            }

            // connect or retry
            try {
                deviceFinder.context.runWithBluetoothPermission {
                    socket.connect()
                }
            } catch (connectException: IOException) {
                // Fallback: removeBond is called by reflection, then connect is retried once; any
                // failure here closes the socket and reports the retry's exception, not the first
                // one.
                try {
                    val method = device.javaClass.getMethod("removeBond")
                    method.invoke(device)
                    socket.connect()
                } catch (exception: Exception) {
                    socket.close()
                    AppLogger.forest.warn(exception, "Could not connect to remote")
                    completion(null, RemoteDevice.ConnectResult.FailIoErrorResult(exception))
                    return
                }
            }

            completion(socket, RemoteDevice.ConnectResult.ConnectedResult)
        }
    }

    /**
     * Written from the connecting thread and the reader thread, and read from callers of sendData,
     * isConnected and disconnect.
     */
    @Volatile
    private var connectedThread: ConnectedThread? = null

    /**
     * Reports data.size even when nothing is connected or the write fails.
     */
    override fun sendData(data: ByteArray): Int {
        connectedThread?.write(data)
        return data.size
    }

    override fun connect(
        context: Context,
        pghw: AmpHardware,
        callback: (RemoteDevice.ConnectResult) -> Unit
    ) {
        // Stored before the thread starts so dispatchResult finds it when the reader later ends.
        this.callback = callback
        mPGHW = pghw
        ConnectThread(device, completion = ::onConnectResult).also { connectingThread = it }.start()
    }

    override fun disconnect() {
        connectedThread?.close()
        connectedThread = null
    }

    override fun isConnected(): Boolean {
        return connectedThread?.isConnected() ?: false
    }

    /**
     * Runs on the ConnectThread.
     */
    private fun onConnectResult(socket: BluetoothSocket?, completion: RemoteDevice.ConnectResult) {
        if (completion is RemoteDevice.ConnectResult.ConnectedResult) {
            if (socket == null) {
                notifyConnectResult(RemoteDevice.ConnectResult.DisconnectedResult, deviceFinder.callbackHandler)
            } else {
                connectedThread = ConnectedThread(socket, callback = ::dispatchResult)
                connectedThread?.start()
                notifyConnectResult(RemoteDevice.ConnectResult.ConnectedResult, deviceFinder.callbackHandler)
            }
        } else {
            notifyConnectResult(completion, deviceFinder.callbackHandler)
        }

        connectingThread = null
    }

    /**
     * Runs on the reader thread and calls the callback directly rather than through
     * notifyConnectResult; clearing connectedThread makes later sendData calls no-ops.
     */
    private fun dispatchResult(result: RemoteDevice.ConnectResult) {
        if (result is RemoteDevice.ConnectResult.DisconnectedResult ||
            result is RemoteDevice.ConnectResult.FailIoErrorResult
        ) {
            connectedThread = null
        }

        this.callback?.invoke(result)
    }

    private inner class ConnectedThread(private val socket: BluetoothSocket, private val callback: (RemoteDevice.ConnectResult) -> Unit) : Thread() {
        private val inputStream: InputStream = socket.inputStream
        private val outputStream: OutputStream = socket.outputStream

        private val buffer = ByteArray(1024) // mmBuffer store for the stream
        /**
         * Read once at construction, so isConnected returns this snapshot even after the link
         * drops.
         */
        private val connected = socket.isConnected

        fun isConnected(): Boolean {
            return connected
        }

        fun close() {
            socket.close()
        }

        /**
         * An IOException is logged and swallowed; the caller is not told.
         */
        fun write(bytes: ByteArray) {
            try {
                outputStream.write(bytes)
            } catch (e: IOException) {
                AppLogger.forest.warn(e, "Error occurred when sending data")
            }
            AppLogger.forest.verbose("written $bytes")
        }

        override fun run() {
            while (true) {
                if (!socket.isConnected) {
                    break
                }
                val numRead = try {
                    inputStream.read(buffer)
                } catch (e: IOException) {
                    AppLogger.forest.info(e, "Input stream was disconnected")
                    break
                }
                if (numRead != -1) {
                    // Only the bytes just read are passed on: a 20-byte read hands Process a
                    // 20-byte copy, not the whole 1024-byte buffer.
                    mPGHW.Process(buffer.copyOfRange(0, numRead))
                } else {
                    // A result of -1 means the stream has ended.
                    break
                }
            }
            // Reached when the socket reports disconnected, the stream ends or a read throws,
            // including after disconnect closes the socket.
            try {
                socket.close()
            } catch (e: IOException) {
                AppLogger.forest.warn(e, "Could not close the client socket")
            }
            // Sent once when the loop ends, which makes dispatchResult clear connectedThread.
            callback.invoke(RemoteDevice.ConnectResult.DisconnectedResult)
        }
    }
}
