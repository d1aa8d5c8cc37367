/*
 * Delivers connect results to an optional callback by posting them through a Handler that the
 * caller supplies.
 */
package com.ixbevik.spark.ble

import android.os.Handler
import android.os.Message

abstract class BleConnectionBase: BleDeviceConnection {

    var callback: ((RemoteDevice.ConnectResult) -> Unit)? = null

    fun notifyConnectResult(connectResult: RemoteDevice.ConnectResult, handler: Handler) {
        // If no callback is set, nothing is posted; otherwise the callback runs later on the
        // Handler's thread.
        callback?.apply {
            Message.obtain(handler, Runnable {
                invoke(connectResult)
            }).sendToTarget()
        }
    }
}
