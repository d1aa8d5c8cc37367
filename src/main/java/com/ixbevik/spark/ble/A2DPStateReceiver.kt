/*
 * Receives A2DP profile connection-state broadcasts and keeps the last reported state. It notifies
 * MainActivity.instance only when a new state differs from the stored one, so repeated broadcasts
 * are ignored.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixbevik.spark.MainActivity

class A2DPStateReceiver : BroadcastReceiver() {
    var connectionState = BluetoothProfile.STATE_DISCONNECTED
        private set

    private fun updateState(state : Int){
        if (state != connectionState){
            connectionState = state
            MainActivity.instance.updateA2dpState(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent){
        if (intent.action == "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED") {
            // A broadcast missing the state extra reads as disconnected.
            updateState(intent.getIntExtra("android.bluetooth.profile.extra.STATE", BluetoothProfile.STATE_DISCONNECTED))
        }
    }
}
