/*
 * Delivers connection-state results to the registered callback by posting them as messages onto a
 * caller-supplied Handler, and does nothing when no callback is set.
 */
package com.ixbevik.spark.ble

import android.os.Handler
import android.os.Message

abstract class BaseBleConnection : DeviceConnection {
    var callback: ((RemoteDevice.ConnectionState) -> Unit)? = null

    fun postResult(connectResult: RemoteDevice.ConnectionState, handler: Handler) {
        callback?.let {
            val msg = Message.obtain(handler) {
                it.invoke(connectResult)
            }
            msg.sendToTarget()
        }
    }
}
