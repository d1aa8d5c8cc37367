/*
 * Hands a device connection result to whoever should react to it. If the fragment manager holds a
 * DeviceDetailFragment, the last one found handles the whole result. Otherwise the activity acts
 * on the result type. A Connected result builds an intent and sends it to the shared MainActivity
 * with codes 201/101. Disconnected and IncorrectFirmwareInfo send 201/102 with an error message,
 * but only when a device is present. Error and DeviceBlocked show a toast and log an analytics
 * event. UpdateFirmware goes to the saved-device repository, and Connecting does nothing.
 */
package com.ixbevik.spark.ble

import android.content.Intent
import android.os.Bundle
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showSparkDisconnectedToast
import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceDetailFragment
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import logging.Logger

/**
 * Sends a connected-device result for [device] to the main activity,
 * flagged as coming from Wi-Fi provisioning.
 */
private fun sendConnectedDevice(device: JamUpDevice) {
    val resultIntent = Intent()
    resultIntent.putExtra("name", device.name)
    resultIntent.putExtra("addr", device.address)
    resultIntent.putExtra("show_toast", true)
    resultIntent.putExtra("From", "Hardware Cards")
    resultIntent.putExtra("from_wifi_provisioning", true)

    // This helper receives no activity, so it goes through the static MainActivity.instance; the
    // failure path uses the same 201 with 102 in place of 101.
    MainActivity.instance.onActivityResult2(201, 101, resultIntent)
}

/**
 * Reports a failed connection with an error message when a device is present.
 */
private fun handleConnectFailed(activity: MainActivity) {
    Logger.d("[handleDeviceConnectFailed]")
    // With no device present, the failure is only logged and no result is delivered.
    if (activity.hasJamUpDevice()) {
        val intent = Intent()
        intent.putExtra("err_msg", activity.getString(R.string.l0))
        activity.onActivityResult2(201, 102, intent)
    }
}

fun MainActivity.handleDeviceConnectResult(
    result: DeviceConnectResult,
    deviceType: JamUpConst.SparkType?
) {
    // When several detail fragments exist, lastOrNull picks the one added most recently; the as?
    // cast gives null when there is none.
    val deviceFragment = supportFragmentManager.fragments
        .lastOrNull { it is DeviceDetailFragment } as? DeviceDetailFragment

    // A showing detail fragment owns every result type, so none of the branches below run,
    // firmware update requests included.
    if (deviceFragment != null) {
        deviceFragment.handleConnectResult(result)
        return
    }
    when (result) {
        is DeviceConnectResult.Connecting -> { /* No-op */ }

        is DeviceConnectResult.Connected -> { sendConnectedDevice(result.device) }

        is DeviceConnectResult.Disconnected -> handleConnectFailed(this)

        is DeviceConnectResult.Error -> {
            val errorStringId = R.string.z1
            val errorString = getString(errorStringId)
            // Only Error forwards its throwable, so only its analytics event can carry a Message;
            // DeviceBlocked passes null.
            showConnectError(this, deviceType, errorString, result.throwable)
        }

        is DeviceConnectResult.DeviceBlocked -> {
            val errorStringId = R.string.k0
            val errorString = getString(errorStringId)
            showConnectError(this, deviceType, errorString, null)
        }

        is DeviceConnectResult.UpdateFirmware -> savedDeviceRepository.requestFirmwareUpdate(result.device)

        is DeviceConnectResult.IncorrectFirmwareInfo -> handleConnectFailed(this)
    }
}

private fun showConnectError(
    activity: MainActivity,
    deviceType: JamUpConst.SparkType?,
    errorString: String,
    throwable: Throwable?
) {

    Logger.d("[handleError] $errorString")
    // A null deviceType falls back to SparkType.NONE for the toast, while the analytics
    // DeviceModel below stays null.
    activity.showSparkDisconnectedToast(deviceType ?: JamUpConst.SparkType.NONE, errorString)

    val eventCategory = EventCategory.eventName(EventCategory.Hardware, "Error")
    val param = Bundle()
    param.putString("From", "Hardware Cards")
    param.putString("DeviceModel", deviceType?.getDisplayName())

    // The Message key is added only when a throwable exists, and its value may still be null if
    // the throwable has no message.
    throwable?.let {
        param.putString("Message", it.message)
    }
    AnalyticsDispatcher.logEvent(eventCategory, "Connect", param)
}
