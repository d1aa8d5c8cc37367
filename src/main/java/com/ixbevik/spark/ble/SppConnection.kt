/*
 * Opens a Bluetooth Classic RFCOMM link to one device, pairing it first if it is not bonded, then
 * streams received bytes into a PgHardware instance. connect() starts a ConnectThread, which
 * bonds, connects and retries on its own thread. Its completion either starts a ConnectedThread
 * reader and posts ConnectedState, or posts the failure state. The two volatile thread references
 * make up the shared connection state: while either is set, further connect calls are ignored.
 * Writes go straight to the open socket's output stream, so connect must succeed before sendBytes
 * has any effect.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import app.ble.support.DeviceUUID
import bluetooth.PgHardware
import com.ixbevik.spark.utilities.hasConnectPermission
import java.io.IOException
import logging.Logger

/**
 * Implements [BaseBleConnection] for [BluetoothType.SPP].
 *
 * This is considered to be a synchronous device thus it is able to send byte arrays right away.
 */
class SppConnection(
        private val device: BluetoothDevice,
        private val uuid: DeviceUUID,
        private val deviceFinder: JamUpDeviceFinder
): BaseBleConnection() {

    /**
     * Assigned in connect before any reader thread exists; the reader calls Process on it for
     * every chunk it receives.
     */
    private lateinit var mPGHW: PgHardware

    /**
     * Non-null from a successful connect until disconnect, end of stream or a read error, so a
     * later connect can pass the duplicate guard.
     */
    @Volatile
    private var connectedThread: ConnectedThread? = null

    @Volatile
    private var connectThread: ConnectThread? = null

    // --- Bonding state / machine ---
    @Volatile private var bondReceiverRegistered = false
    /**
     * Set only while ensureBonded is waiting. At other times it is null, so bond broadcasts are
     * logged but release nothing.
     */
    @Volatile private var bondLatch: java.util.concurrent.CountDownLatch? = null

    /**
     * Unknown values keep their number, for example a missing intent extra read as -1 prints
     * "?(-1)".
     */
    private fun bondStateName(state: Int): String = when (state) {
        BluetoothDevice.BOND_NONE -> "NONE"
        BluetoothDevice.BOND_BONDING -> "BONDING"
        BluetoothDevice.BOND_BONDED -> "BONDED"
        else -> "?($state)"
    }

    /**
     * Listens for bond changes and ignores other devices by comparing addresses. It releases the
     * waiting latch on BONDED, or on a drop from BONDING back to NONE, so a failed pairing does
     * not wait out the full timeout.
     */
    private val bondReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(ctx: android.content.Context?, intent: android.content.Intent?) {
            if (intent == null || intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return
            val dev: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            // A null device also returns here, because null never equals the stored address, so
            // dev is non-null below.
            if (dev?.address != device.address) return
            val prev = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
            val cur = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
            Logger.tag("[PGBLE]").log("bond state: " + bondStateName(prev) + " -> " + bondStateName(cur) + " addr=" + dev!!.address)
            if (cur == BluetoothDevice.BOND_BONDED || (cur == BluetoothDevice.BOND_NONE && prev == BluetoothDevice.BOND_BONDING)) {
                bondLatch?.countDown()
            }
        }
    }

    /**
     * Idempotent through the flag. If registration throws, the flag stays false and ensureBonded
     * can only end by its timeout, unless the device is already bonded.
     */
    private fun registerBondReceiver() {
        if (bondReceiverRegistered) return
        try {
            deviceFinder.context.registerReceiver(bondReceiver, android.content.IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
            bondReceiverRegistered = true
        } catch (e: Exception) {
            Logger.tag("[PGBLE]").error(e, "registerBondReceiver failed")
        }
    }

    /**
     * The flag is cleared even when unregistering throws, so a later connect registers again.
     */
    private fun unregisterBondReceiver() {
        if (!bondReceiverRegistered) return
        try {
            deviceFinder.context.unregisterReceiver(bondReceiver)
        } catch (e: Exception) {
            Logger.tag("[PGBLE]").error(e, "unregisterBondReceiver failed")
        }
        bondReceiverRegistered = false
    }

    /**
     * Reports the full array size whether or not a link exists; with no reader thread the bytes
     * are dropped silently.
     */
    override fun sendBytes(byteArray: ByteArray): Int {
        connectedThread?.write(byteArray)
        return byteArray.size
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun connect(
            context: Context,
            pghw: PgHardware,
            callback: (RemoteDevice.ConnectionState) -> Unit
    ) {
        // guard: already connecting/connected -> ignore duplicates
        if(connectThread != null || connectedThread != null){
            Logger.warn("SPP connect request ignored: already connecting or connected")
            return
        }

        // Stored before any thread starts, so states raised by the reader thread reach the caller
        // through this field.
        this.callback = callback
        this.mPGHW = pghw

        // Registered before the thread starts so bond changes during ensureBonded are seen; the
        // completion unregisters it first, whatever the outcome.
        registerBondReceiver()

        // The completion runs on the ConnectThread itself, not on the caller's thread.
        connectThread = ConnectThread(device) { btSocket, connectionState ->
            unregisterBondReceiver()

            if (connectionState is RemoteDevice.ConnectionState.ConnectedState) {
                // Connected without a socket is reported as disconnected
                if (btSocket == null) {
                    postResult(RemoteDevice.ConnectionState.DisconnectedState, deviceFinder.callbackHandler)
                    connectThread = null
                    return@ConnectThread
                }

                // Start a thread that listens for incoming data
                connectedThread = ConnectedThread(btSocket) {
                    // Clearing the reference on these terminal states lets a later connect get
                    // past the duplicate guard.
                    if (it is RemoteDevice.ConnectionState.DisconnectedState ||
                        it is RemoteDevice.ConnectionState.IoErrorState) {
                        connectedThread = null
                    }

                    this.callback?.invoke(it)
                }

                connectedThread?.start()
                // Posted only after the reader has started, so no incoming data is missed after
                // the caller sees the connection.
                postResult(RemoteDevice.ConnectionState.ConnectedState, deviceFinder.callbackHandler)
            } else {
                // If the connection failed at some point, we callback
                postResult(connectionState, deviceFinder.callbackHandler)
            }
            // Cleared last, so a connect call made while this completion is still running is still
            // ignored.
            connectThread = null
        }

        connectThread?.start()
    }

    /**
     * Closing the socket makes the reader's blocking read throw, so the reader still reports
     * DisconnectedState through the callback.
     */
    override fun disconnect() {
        connectedThread?.close()
        connectedThread = null
    }

    override fun isConnected(): Boolean {
        // The reader's value is a snapshot taken when it was built, not the live socket state.
        return connectedThread?.isConnected ?: false
    }

    /*
    * Main SPP connection
    * */
    private inner class ConnectThread(
            private val device: BluetoothDevice,
            private val completion: (BluetoothSocket?, RemoteDevice.ConnectionState) -> Unit
    ): Thread() {
        /**
         * Created when connect constructs the thread, so the first socket is made on the caller's
         * thread; retries replace it from run.
         */
        @Volatile
        private var socket: BluetoothSocket? = createSocket(device)

        /**
         * Creates the RFCOMM socket; returns null without the connect permission or when creation fails.
         */
        private fun createSocket(device: BluetoothDevice): BluetoothSocket? {
            return try {
                // Without permission this return leaves createSocket with null, and run then
                // reports ServiceNotFoundState.
                if (!deviceFinder.context.hasConnectPermission()) return null
                device.createRfcommSocketToServiceRecord(uuid.spp)
            } catch (e: IOException) {
                Logger.error(e, "The bluetooth is not enabled or insufficient permissions.")
                null
            }
        }

        private fun closeSocket() {
            try {
                socket?.close()
            } catch (e: IOException) {
                Logger.error(e, "Could not close the client socket")
            }
        }


        @androidx.annotation.RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
        private fun ensureBonded() {
            // An already bonded device skips pairing and never touches the shared latch.
            if (device.bondState == BluetoothDevice.BOND_BONDED) return
            val latch = java.util.concurrent.CountDownLatch(1)
            // The latch is published before createBond so that even an immediate broadcast finds
            // something to count down.
            bondLatch = latch
            Logger.tag("[PGBLE]").log("not bonded -> createBond() addr=" + device.address)
            try { deviceFinder.context.hasConnectPermission { device.createBond() } } catch (e: Exception) {
                Logger.tag("[PGBLE]").error(e, "createBond() threw. addr=" + device.address)
            }
            // Waits at most 20 seconds. A timeout or interrupt is only logged, and connecting
            // proceeds whatever the final bond state is.
            try { latch.await(20, java.util.concurrent.TimeUnit.SECONDS) } catch (_: InterruptedException) {
                Logger.tag("[PGBLE]").warn("ensureBonded wait interrupted")
            }
            bondLatch = null
            Logger.tag("[PGBLE]").log("ensureBonded done: bondState=" + bondStateName(device.bondState) + " addr=" + device.address)
        }
        /**
         * Helper: attempt to connect the socket once. Returns false if there is no socket or the attempt fails.
         */
        private fun tryConnect(retry: Boolean = false): Boolean {
            // Each retry uses a fresh socket, because the one from the failed attempt is closed
            // first.
            if (retry) {
                closeSocket()
                socket = createSocket(device)
            }
            // If recreating the socket failed, the attempt counts as failed without trying.
            val s = socket ?: return false
            return try {
                deviceFinder.context.hasConnectPermission {
                    s.connect()
                }
            } catch (e: IOException) {
                // Log root cause in one line with address
                Logger.tag("[PGBLE]").warn(e, "SPP socket connect attempt failed. addr=" + device.address)
                false
            }

        }

        override fun run() {
            // An SPP scan in progress is stopped through the finder before connecting.
            if (deviceFinder.isScanning(BluetoothType.SPP)) {
                deviceFinder.reset()
            }

            // If we have no socket, then we are done
            if (socket == null) {
                completion(null, RemoteDevice.ConnectionState.ServiceNotFoundState)
                return
            }



            // First attempt; if it fails, we will try to re-pair and re-connect even if the device is already bonded
            // Ensure bonded before first connect attempt
            ensureBonded()
            // Up to three attempts run in this order: the first socket, a fresh socket, and a
            // fresh socket after the bond is removed.
            if (tryConnect()) {
                completion(socket, RemoteDevice.ConnectionState.ConnectedState)
                return
            }

            // Retry: recreate socket and try again
            if (tryConnect(retry = true)) {
                completion(socket, RemoteDevice.ConnectionState.ConnectedState)
                return
            }

            // If both attempts fail, remove the bond
            try {
                // removeBond is not in the public BluetoothDevice API, so it is called by
                // reflection; failure is logged and the last attempt still runs. No new bonding is
                // started before that attempt.
                device.javaClass.getMethod("removeBond").invoke(device)
            } catch (t: Exception) {
                // Log root cause in one line with address
                Logger.tag("[PGBLE]").error(t, "removeBond failed. addr=" + device.address)
            }

            // we may connect after re-pair; quick second try
            if (tryConnect(retry = true)) {
                completion(socket, RemoteDevice.ConnectionState.ConnectedState)
                return
            }

            // finally cleanup and return IoErrorState
            closeSocket()
            // The completion gets a null socket, so no reader thread starts for this state.
            val finalEx = IOException("Could not connect to remote after retry and re-pair")
            Logger.tag("[PGBLE]").error(finalEx, "Could not connect to remote after retry and re-pair. addr=" + device.address)
            completion(null, RemoteDevice.ConnectionState.IoErrorState(finalEx))
        }
    }

    /*
     * Used for managing the listening of responses
     * */
    private inner class ConnectedThread(
            mSocket: BluetoothSocket,
            private val callback: (RemoteDevice.ConnectionState) -> Unit
    ): Thread() {

        private val socket = mSocket
        private val input = mSocket.inputStream
        private val output = mSocket.outputStream
        /**
         * Reused for every read; only the bytes filled by each read are copied out before
         * processing.
         */
        private val buffer = ByteArray(1024)
        /**
         * Read once at construction and never updated.
         */
        private val connected = mSocket.isConnected

        fun close() {
            socket.close()
        }

        val isConnected: Boolean
            get() = connected

        @OptIn(ExperimentalUnsignedTypes::class)
        fun write(bytes: ByteArray) {
            try {
                output.write(bytes)
            } catch (ioEx: IOException) {
                Logger.error(ioEx, "Error occurred when sending data")
            }

            // Interpolating a ByteArray logs its object identity, not its contents.
            Logger.log("written $bytes")
        }

        @OptIn(ExperimentalUnsignedTypes::class)
        override fun run() {
            // Runs until the socket closes, a read throws or the stream ends. Leaving the loop
            // reports DisconnectedState once.
            while (socket.isConnected) {
                val bytesRead = try {
                    input.read(buffer)
                } catch (ioEx: IOException) {
                    Logger.info(ioEx, "Input stream was disconnected")
                    break
                }

                // A return of -1 means the stream ended, so the loop ends as it does on a read
                // error.
                if (bytesRead == -1) break

                // If a read returns 5, bytes 0 to 4 are copied into a new 5-byte array, so Process
                // never sees stale buffer data.
                mPGHW.Process(buffer.copyOfRange(0, bytesRead))
            }

            try {
                socket.close()
            } catch (ioEx: IOException) {
                Logger.error(ioEx, "Could not close the client socket")
            }
            // Reached on every exit, including a close from disconnect, so every reader reports
            // exactly one DisconnectedState.
            callback(RemoteDevice.ConnectionState.DisconnectedState)
        }
    }
}
