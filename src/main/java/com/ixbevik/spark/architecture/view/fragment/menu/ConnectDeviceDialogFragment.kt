package com.ixbevik.spark.architecture.view.fragment.menu

import androidx.fragment.app.FragmentManager
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import com.ixbevik.spark.ble.ConnectAudioFragment
import com.ixbevik.spark.ble.HardwareConnectionDialog

/**
 * The connection steps for an amp model picked in the add-device list: the Bluetooth audio step
 * first, unless it is skipped, then the amp's connection dialog. Each step hands its result
 * (request code 201) to [callback].
 */
class ConnectDeviceDialogFragment {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            callback: Any?,
            deviceType: AddDeviceType,
            skipConnectAudio: Boolean,
        ) {
            val sparkType = deviceType.getSparkType()
            if (!skipConnectAudio && sparkType != null) {
                ConnectAudioFragment.show(fragmentManager, callback, sparkType)
            } else {
                HardwareConnectionDialog.show(fragmentManager, callback, "Add Device", true)
            }
        }
    }
}
