/*
 * Manages one Bluetooth LE GATT link to a device. connect marks the state as connecting, arms a
 * 60-second timeout and opens the GATT client, whose callbacks discover the service named by the
 * DeviceUUID, enable notifications on its read characteristic and report ConnectedState when the
 * notification descriptor write returns. Incoming notifications go to the PgHardware processor,
 * while sendBytes queues outgoing buffers that a dedicated send thread splits into 20-byte chunks
 * and writes one per write callback. A failed attempt is retried at most twice, 500 ms apart, and
 * every result reaches the caller through postResult on the finder's callback handler.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.content.Context
import android.util.Log
import app.ble.support.DeviceUUID
import bluetooth.PgHardware
import com.ixbevik.spark.utilities.toHexString
import com.ixbevik.spark.utilities.hasBluetoothPermission
import com.ixbevik.spark.utilities.hasConnectPermission

class GattConnection(
    private val device: BluetoothDevice,
    private val uuid: DeviceUUID,
    private val deviceFinder: JamUpDeviceFinder,
) : BaseBleConnection() {
    companion object {
        /**
         * Retries only while still connecting and below the limit: with maxRetries 2, counts 0 and
         * 1 pass and count 2 fails, so at most two retries follow the first attempt.
         */
        fun shouldRetry(connectionState: Int, retryCount: Int, maxRetries: Int): Boolean {
            return connectionState == BluetoothProfile.STATE_CONNECTING &&
                retryCount < maxRetries
        }
    }

    /**
     * Assigned in connect before startConnect opens the GATT client, so the notification callback
     * finds it set.
     */
    private lateinit var mPGHW: PgHardware

    // 0: disconnected, 1: connecting, 2: connected
    private var connectionState = BluetoothProfile.STATE_DISCONNECTED

    /**
     * Reset in connect and incremented on the GATT callback thread before a retry is scheduled.
     */
    @Volatile
    private var retryCount = 0
    private var gatt: BluetoothGatt? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Replaced on each successful service discovery but started only by the first sendBytes after
     * that; while it is null, sendBytes only queues.
     */
    private var sendThread: HandlerThread? = null
    /**
     * True while a writeNextChunk chain runs, so sendBytes posts a new chain only when none is
     * active; cleared when the queue empties.
     */
    private var sending = false
    /**
     * Holds the value hasConnectPermission returned around connectGatt; chunks are written only
     * while it is true, and disconnect clears it.
     */
    private var connectRequested = false
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Time from connect until onConnectTimeout runs, unless a success or failure path removes the
     * task first.
     */
    private val connectTimeoutMs = 60000L
    /**
     * Writes longer than this are split, e.g. a 45-byte buffer goes out as 20, 20 and 5 bytes.
     */
    private val maxChunkSize = 20
    private val maxRetries = 2
    private val retryDelayMs = 500L
    /**
     * A single Runnable instance, so each removeCallbacks call cancels exactly the timeout that
     * connect posted.
     */
    private val connectTimeoutTask = Runnable {
        onConnectTimeout()
    }
    private val gattCallback = object : BluetoothGattCallback() {
        // Each notification payload is handed whole to mPGHW.Process; no buffering or reassembly
        // happens here.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            if (characteristic != null) {
                Log.i("[PGBLE]", "receive data: ${characteristic.value.toList().toHexString()}")

                mPGHW.Process(characteristic.value)
            } else {
                Log.i("[PGBLE]", "no change characteristic")
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            if (characteristic != null) {
                Log.i(
                    "[PGBLE]",
                    "read ${characteristic.uuid}: ${characteristic.value.contentToString()} to $status",
                )
            } else {
                Log.i("[PGBLE]", "no read characteristic")
            }
        }

        // Writes stay serialized: the next chunk is posted to the send thread only after the stack
        // reports the current one done.
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            sendThread?.looper?.let { looper ->
                Handler(looper).post {
                    writeNextChunk()
                }
            }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            // Without Bluetooth permission the event is ignored, leaving the state and the timeout
            // untouched.
            if (!deviceFinder.context.hasBluetoothPermission()) {
                return
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                when (newState) {
                    // A clean disconnect closes the client, cancels the timeout and reports
                    // DisconnectedState.
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        gatt?.close()
                        connectionState = BluetoothProfile.STATE_DISCONNECTED
                        mainHandler.removeCallbacks(connectTimeoutTask)
                        postResult(
                            RemoteDevice.ConnectionState.DisconnectedState,
                            deviceFinder.callbackHandler,
                        )
                    }

                    BluetoothProfile.STATE_CONNECTED -> {
                        // The link is up, but connectionState stays connecting until
                        // onServicesDiscovered succeeds.
                        gatt?.discoverServices()
                    }

                    else -> {
                        Log.i("[PGBLE]", "Unknown status: $newState")
                    }
                }
            } else {
                // Any non-success status closes this client; while still connecting and under the
                // limit, a new connectGatt is scheduled after 500 ms and the timeout stays armed.
                Log.i("[PGBLE]", "fail with status : $status")
                gatt?.close()
                if (shouldRetry(connectionState, retryCount, maxRetries)) {
                    retryCount++
                    Log.i("[PGBLE]", "retry connect attempt $retryCount")
                    // startConnect checks connectionState again, so a retry that fires after the
                    // timeout has reset the state does nothing.
                    mainHandler.postDelayed({ startConnect() }, retryDelayMs)
                    return
                }
                mainHandler.removeCallbacks(connectTimeoutTask)
                connectionState = BluetoothProfile.STATE_DISCONNECTED
                // When the failure leaves the link down it is reported as a plain disconnect; any
                // other new state is reported as GattErrorState.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    postResult(
                        RemoteDevice.ConnectionState.DisconnectedState,
                        deviceFinder.callbackHandler,
                    )
                } else {
                    postResult(
                        RemoteDevice.ConnectionState.GattErrorState,
                        deviceFinder.callbackHandler,
                    )
                }
            }
            Log.i("[PGBLE]", "connection state change to $newState")
        }

        // Enabling notifications is the last setup step, so this callback tells the caller it is
        // connected; ConnectedState is posted whatever the write status is.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int,
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)
            if (descriptor != null) {
                Log.i("[PGBLE]", "write desc ${descriptor.uuid} to $status")
                Log.i("[PGBLE]", "write desc value " + descriptor.value.contentToString())

                if (callback != null) {
                    postResult(
                        RemoteDevice.ConnectionState.ConnectedState,
                        deviceFinder.callbackHandler,
                    )
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt != null) {
                    gatt.services.forEach {
                        Log.i("[PGBLE]", "gatt service: ${it.uuid}")
                        it.characteristics.forEach { c ->
                            Log.i("[PGBLE]", "characteristic : ${c.uuid}")
                        }
                    }
                    // When the configured service is absent, neither characteristic is assigned
                    // here.
                    val service = gatt.getService(uuid.service)
                    service?.let {
                        notifyCharacteristic = it.getCharacteristic(uuid.read)
                        writeCharacteristic = it.getCharacteristic(uuid.write)
                    }

                    notifyCharacteristic?.let {
                        deviceFinder.context.hasConnectPermission { enableNotifications(gatt, it) }
                    }

                    // Any earlier send thread is stopped and replaced by a new one that is not yet
                    // started; sendBytes starts it on first use.
                    sendThread?.quitSafely()
                    sendThread = HandlerThread("PGSend")

                    // The state becomes connected and the timeout is cancelled here, before the
                    // descriptor write completes.
                    if (callback != null) {
                        connectionState = BluetoothProfile.STATE_CONNECTED
                        mainHandler.removeCallbacks(connectTimeoutTask)
                    }
                }
            } else {
                // Discovery failure closes the client, cancels the timeout and reports
                // ServiceNotFoundState.
                Log.i("[PGBLE]", "find no service : $status")
                gatt?.close()
                mainHandler.removeCallbacks(connectTimeoutTask)
                postResult(
                    RemoteDevice.ConnectionState.ServiceNotFoundState,
                    deviceFinder.callbackHandler,
                )
            }
        }
    }

    /**
     * Needs two steps: setCharacteristicNotification turns on local delivery, and writing
     * ENABLE_NOTIFICATION_VALUE to the uuid.notify descriptor asks the device to send. On API 33+
     * the value is passed in the call; earlier versions set it on the descriptor first.
     */
    private fun enableNotifications(
        gatt: BluetoothGatt,
        notifyCharacteristic: BluetoothGattCharacteristic,
    ) {
        gatt.setCharacteristicNotification(notifyCharacteristic, true)
        notifyCharacteristic.descriptors.forEach {
            Log.i("[PGBLE]", "iterate descriptor(${it.uuid})")
        }
        val descriptor = notifyCharacteristic.getDescriptor(uuid.notify)
        descriptor?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt.writeDescriptor(it, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            } else {
                @Suppress("DEPRECATION")
                it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                @Suppress("DEPRECATION")
                gatt.writeDescriptor(it)
            }
        }
    }

    /**
     * Runs only while connecting; autoConnect is false, so the stack tries a direct connection now
     * rather than waiting for the device.
     */
    private fun startConnect() {
        if (connectionState != BluetoothProfile.STATE_CONNECTING) {
            return
        }
        connectRequested = deviceFinder.context.hasConnectPermission {
            gatt = device.connectGatt(deviceFinder.context, false, gattCallback)
        }
    }

    /**
     * Takes the head of the queue; if it is over 20 bytes the tail goes back to index 0 so order
     * is kept, e.g. 45 bytes sends 20 now and leaves 25 queued first.
     */
    @Synchronized
    private fun writeNextChunk() {
        if (pendingWrites.size > 0) {
            var byteArray = pendingWrites.first()
            pendingWrites.removeAt(0)

            if (byteArray.size > maxChunkSize) {
                val chunkSize = maxChunkSize
                val firstChunk = byteArray.copyOfRange(0, chunkSize)
                val remainingChunks = byteArray.copyOfRange(chunkSize, byteArray.size)
                pendingWrites.add(0, remainingChunks)

                byteArray = firstChunk
            }
            val characteristic = writeCharacteristic
            var issued = false
            // A chunk is written only when the write characteristic is known and connectRequested
            // holds; otherwise it has already left the queue and is not written.
            if (characteristic != null && connectRequested) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ the call returns a status code, and only SUCCESS counts as
                    // issued.
                    issued = gatt?.writeCharacteristic(
                        characteristic,
                        byteArray,
                        BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE,
                    ) == BluetoothStatusCodes.SUCCESS
                } else {
                    @Suppress("DEPRECATION")
                    characteristic.value = byteArray

                    @Suppress("DEPRECATION")
                    issued = gatt?.writeCharacteristic(characteristic) == true
                }
            }
            // No write callback follows a chunk that was not written, so the next one is
            // scheduled here.
            if (!issued && pendingWrites.size > 0) {
                Looper.myLooper()?.let { looper ->
                    Handler(looper).post { writeNextChunk() }
                }
            }
        }

        // Clearing the flag once the queue is empty lets the next sendBytes start a new chain.
        if (pendingWrites.size == 0) {
            sending = false
        }
    }

    /**
     * Outgoing buffers in FIFO order; sendBytes and writeNextChunk both synchronize on this
     * instance while they change it.
     */
    private val pendingWrites = mutableListOf<ByteArray>()
    /**
     * If still not connected when it fires, it disconnects, closes the client and reports
     * GattErrorState; the disconnected state also stops pending retries.
     */
    private fun onConnectTimeout() {
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            Log.i("[PGBLE]", "Connect timeout")
            disconnect()
            deviceFinder.context.hasConnectPermission {
                gatt?.close()
            }
            connectionState = BluetoothProfile.STATE_DISCONNECTED
            postResult(
                RemoteDevice.ConnectionState.GattErrorState,
                deviceFinder.callbackHandler,
            )
        }
    }

    @Synchronized
    override fun sendBytes(byteArray: ByteArray): Int {
        Log.i("BLEDATA", "send data : ${byteArray.toList().toHexString()}")
        pendingWrites.add(byteArray)
        sendThread?.let { sendThread ->
            if (!sendThread.isAlive) {
                sendThread.start()
            }
            if (!sending) {
                sending = true
                Handler(sendThread.looper).post { writeNextChunk() }
            }
        }
        return byteArray.size
    }

    /**
     * Ignored unless fully disconnected, so a second call during an attempt does nothing; the
     * processor and callback are stored before startConnect so the GATT callbacks can use them.
     */
    override fun connect(
        context: Context,
        pghw: PgHardware,
        callback: (RemoteDevice.ConnectionState) -> Unit,
    ) {
        if (connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            return
        }
        this.mPGHW = pghw
        this.callback = callback

        connectionState = BluetoothProfile.STATE_CONNECTING
        retryCount = 0
        mainHandler.postDelayed(connectTimeoutTask, connectTimeoutMs)
        startConnect()
    }

    override fun disconnect() {
        // Clearing the flag first stops further chunk writes; the callback that follows the
        // disconnect closes the client and reports the result.
        connectRequested = false
        deviceFinder.context.hasConnectPermission {
            gatt?.disconnect()
        }
    }

    /**
     * True only after service discovery has succeeded with a callback set, not as soon as the link
     * comes up.
     */
    override fun isConnected(): Boolean {
        return connectionState == BluetoothProfile.STATE_CONNECTED
    }

}
