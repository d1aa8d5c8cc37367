/*
 * Drives a device firmware update through a chain of dialogs: deciding between a web-link prompt
 * and the in-app flow, gating on the device's acState, confirming, connecting Wi-Fi, then running
 * the update while watching its state. Entry is showUpdatePromptOrInstall or
 * checkAndShowFirmwareUpdate. Each dialog's button or coroutine shows the next dialog, so control
 * moves through callbacks rather than return values. Dialogs reach themselves from their own click
 * lambdas through a variable that is filled in right after build(). The JamUpDeviceFinder is the
 * shared state: its current device, connection flag and forced-update markers are read and changed
 * along the way.
 */
package com.ixbevik.spark.architecture.view.widget

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEvents
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.architecture.model.source.FwUpdateState
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.WifiConnectionPage
import com.ixbevik.spark.ble.getFirmwareVersion
import com.ixbevik.spark.ble.getIecCableRes
import com.ixbevik.spark.ble.isMultiBankDevice
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import logging.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

typealias ActionCallback = () -> Unit
fun Activity.createUpdateConfirmPopup(
    positiveAction: ActionCallback,
    negativeAction: ActionCallback,
    sparkType: JamUpConst.SparkType
): Popup2BtnsAndIconFragment {
    // The click lambdas capture this variable, and the also block sets it once the fragment is
    // built, so a tap dismisses the same fragment. It stays null only until build() returns.
    var popup: Popup2BtnsAndIconFragment? = null
    return Popup2BtnsAndIconFragment.Builder()
        .setIconRes(firmwareIconRes(sparkType))
        .setTitle(resources.getString(R.string.K1))
        .setDescription(resources.getString(R.string.B6))
        .setDefaultAction(resources.getString(R.string.D6)) {
            positiveAction.invoke()
            // Analytics are logged after positiveAction runs, and the popup is dismissed last.
            AnalyticsDispatcher.logFirmwareUpdate("Detail", false)
            popup?.dismissAllowingStateLoss()
        }
        .setOtherAction(resources.getString(R.string.C6)) {
            val params: Bundle = Bundle()
            params.putString("Action", "Cancel")
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "OTA", params))
            // Cancel logs two analytics events, dismisses the popup, then runs negativeAction.
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            popup?.dismissAllowingStateLoss()
            negativeAction.invoke()
        }
        .build()
        .also { fragment ->
            popup = fragment
        }
}

fun FragmentActivity.showUpdateConfirmPopup(
    positiveAction: ActionCallback,
    negativeAction: ActionCallback,
    sparkType: JamUpConst.SparkType
) = createUpdateConfirmPopup(positiveAction, negativeAction, sparkType).also {
    // Shown with a null tag on the activity's own fragment manager, and the fragment is returned
    // for the caller.
    it.show(supportFragmentManager, null)
}

fun Activity.createConnectingToWifiPopup(
    deviceFinder: JamUpDeviceFinder,
    successAction: ActionCallback,
    failedAction : (Int?) -> Unit
): ActionDialogFragment {
    // The dialog has no buttons; it closes itself once the Wi-Fi request in the coroutine below
    // returns.
    return ActionDialogFragment.newBuilder()
        .setLayoutRes(R.layout.N5)
        .setIconVisibility(View.GONE)
        .setTitleRes(R.string.m6)
        .hideDescription()
        .hideDefaultAction()
        .hideProgress()
        .build()
        .also { fragment ->
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // With no current device this is null, which takes the failure branch with a null
                // result.
                val result = deviceFinder.currentJamUpDevice?.enableWifiRequest(true)
                Logger.factory.log("enableWifiRequest: ${result}")
                fragment.dismissAllowingStateLoss()
                // Only a result of exactly 0 counts as success; any other number, or null, is a
                // failure.
                if (result != null && result == 0){
                    val params: Bundle = Bundle()
                    params.putString("Result", "Success")
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "Connect", params))
                    successAction.invoke()
                } else {
                    val params: Bundle = Bundle()
                    // For a null result this records the text "null", because toString() on a null
                    // Int? gives that string.
                    params.putString("Result", result.toString())
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "Connect", params))
                    val params1: Bundle = Bundle()
                    params1.putString("Action", "Update")
                    params1.putString("WifiConnect", result.toString())
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "OTA", params1))
                    // Receives the raw result, which may be null; the caller decides how to
                    // display it.
                    failedAction.invoke(result)
                }
            }
        }
}

fun FragmentActivity.showConnectingToWifiPopup(
    fragmentManager: FragmentManager,
    deviceFinder: JamUpDeviceFinder
) = createConnectingToWifiPopup(
    deviceFinder,
    {
        // On success the flow moves to the auto-closing connected popup, which then starts the
        // update.
        showWifiConnectedPopup(deviceFinder)
    },
    { result ->
        deviceFinder.currentJamUpDevice?.enableWifiRequest(false)
        // A null result is reported to the user as "Unknown". Before that, the enable request is
        // sent again with false.
        showWifiConnectionErrorPopup(deviceFinder, result?.toString() ?: "Unknown")
    }
).also {
    it.show(fragmentManager, null)
}

private fun FragmentActivity.replacePopup(
    currentDialog: ActionDialogFragment,
    action: FragmentActivity.() -> Unit
) {
    // Runs on the activity's scope, not the dialog's, so the follow-up action does not depend on
    // the dismissed dialog's lifecycle.
    lifecycleScope.launch {
        currentDialog.dismissAllowingStateLoss()
        action()
    }
}

fun FragmentActivity.createFirmwareUpdatingPopup(
    deviceFinder: JamUpDeviceFinder
): ActionDialogFragment {
    // Filled in inside the also block below. It is cancelled when a final state arrives, so the
    // disconnect check stops before the result popup takes over.
    var disconnectWatchdog: Job? = null

    return ActionDialogFragment.newBuilder()
        .setLayoutRes(R.layout.N5)
        .setIconRes(firmwareIconRes(deviceFinder.sparkType))
        .setTitleRes(R.string.o6)
        .setDescriptionRes(R.string.n6)
        .hideDefaultAction()
        .hideProgress()
        .buildAlternate()
        .also { popup ->
            disconnectWatchdog = popup.lifecycleScope.launch {
                // Polls the connection once per second; as soon as isConnected is false, the
                // updating popup is dismissed.
                while (deviceFinder.isConnected)
                    delay(1000)
                popup.dismissAllowingStateLoss()
            }
            // Turns each reported update state into analytics and a follow-up popup. Only FINISH
            // and error states leave this popup.
            fun handleFwUpdateState(state: Int) {
                Logger.factory.log("Firmware Update State: $state")
                val device = deviceFinder.currentJamUpDevice
                val version = device?.fwVersion ?: "unknown"
                // The expected version comes from the device's sparkType and isVai flag; with no
                // device both version strings fall back to "unknown".
                val latestVersion = device?.let {
                    it.sparkType.getFirmwareVersion(it.isVai)
                } ?: "unknown"
                when (state) {
                    // States arrive as Int, so they are matched by enum ordinal. Reordering
                    // FwUpdateState would change which branch a given number takes.
                    FwUpdateState.FW_UPDATE_STATE_NONE.ordinal, FwUpdateState.FW_UPDATE_STATE_START.ordinal -> {
                        // no op
                    }
                    FwUpdateState.FW_UPDATE_STATE_FINISH.ordinal -> {
                        val params: Bundle = Bundle()
                        params.putString("Action", "Update")
                        params.putString("WifiConnect", "Success")
                        params.putString("Result", "Success")
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "OTA", params))
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.firmwareUpdateEvent("Success", version, latestVersion))
                        disconnectWatchdog?.cancel()
                        replacePopup(popup) {
                            showFwUpdateDialog()
                        }
                    }
                    else -> {
                        val params: Bundle = Bundle()
                        params.putString("Action", "Update")
                        params.putString("WifiConnect", "Success")
                        params.putString("Result", state.toString())
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "OTA", params))
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.firmwareUpdateEvent(state.toString(), version, latestVersion))
                        disconnectWatchdog?.cancel()
                        replacePopup(popup) {
                            showErrorPopupWithMessage(state.toString())
                        }
                    }
                }
            }

            // Order matters: the forced update is marked complete, the device is asked to enter
            // update mode, and only then does collection begin. collect suspends for as long as
            // the popup's scope lives.
            popup.lifecycleScope.launch(Dispatchers.Main) {
                deviceFinder.completeForcedFirmwareUpdate()
                deviceFinder.currentJamUpDevice?.enterFirmwareUpdateModeRequest(AppConfig.isTestOverride)
                popup.hardwareInfoSource.observeFirmwareUpdateState().collect { state ->
                    handleFwUpdateState(state)
                }

            }
        }
}

fun FragmentActivity.showFirmwareUpdatingPopup(
    deviceFinder: JamUpDeviceFinder
) = createFirmwareUpdatingPopup(deviceFinder).also {
    // Shown on the activity's supportFragmentManager with no tag.
    it.show(supportFragmentManager, null)
}

private fun FragmentActivity.createFwUpdatePopup(): Popup2BtnsAndIconFragment {
    var popup: Popup2BtnsAndIconFragment? = null
    return Popup2BtnsAndIconFragment.Builder()
        .setTitle(getString(R.string.r6))
        .setDescription(getString(R.string.p6))
        .setDefaultAction(getString(R.string.q6)) {
            // Opens the feature on this activity when it is a MainActivity, else on
            // MainActivity.instance.
            popup?.dismissAllowingStateLoss()
            (this as? MainActivity ?: MainActivity.instance).openFeature("FW Update")
        }
        .setOtherAction(getString(R.string.l5)) {
            // The second button only closes the popup, with no analytics or callback.
            popup?.dismissAllowingStateLoss()
        }
        .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoHorizontal)
        .build()
        .also { fragment ->
            popup = fragment
        }
}


/**
 * Builds, shows and returns the popup that appears after a successful update.
 */
private fun FragmentActivity.showFwUpdateDialog() : Popup2BtnsAndIconFragment {
    val popup = createFwUpdatePopup()
    popup.show(supportFragmentManager, null)
    return popup
}

fun createPopupBuilder(loading: Boolean): ActionDialogFragment.Builder {
    // loading selects the N5 layout; otherwise G5 is used. Both return a builder with nothing else
    // set.
    return if (loading) {
        ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.N5)
    } else {
        ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.G5)
    }
}

/**
 * The path depends on needsFirmwareUpdate, which is true for multi-bank devices or when the
 * firmware is at least the required version. When it is false, only the link popup is shown. When
 * it is true, the acState gate runs, then either the Wi-Fi decision popup or the confirm popup
 * appears.
 */
fun FragmentActivity.checkAndShowFirmwareUpdate(
    deviceFinder: JamUpDeviceFinder,
    noticeOnly: Boolean,
    descriptionResId: Int,
    positiveAction: ActionCallback = { },
    negativeAction: ActionCallback = { }
) {
    if (!needsFirmwareUpdate(deviceFinder)) {
        showUpdatePopup(
            deviceFinder = deviceFinder,
            noticeOnly = noticeOnly,
            sparkType = deviceFinder.sparkType,
            descriptionResId = descriptionResId,
            positiveAction = positiveAction,
            negativeAction = negativeAction
        )
        return
    } else {
        if (noticeOnly) {
            // The pending flag is set only for notice-only calls, before the acState gate, so it
            // is set again whenever the gate re-enters this function.
            deviceFinder.forcedFirmwareUpdatePending = true
        }
    }

    // A false result means the cable prompt is on screen; that prompt re-enters this function or
    // abandons the update.
    if (showForcedUpdatePromptIfNeeded(this, deviceFinder, noticeOnly, descriptionResId)) {

        val wifiStatus = deviceFinder.currentJamUpDevice?.wifiStatusReadRequest()

        val abandonFirmwareUpdate = { deviceFinder.abandonForcedFirmwareUpdate() }

        // A null status counts as not connected and goes to the confirm popup.
        if (wifiStatus?.isConnected == true) {
            val params: Bundle = Bundle()
            params.putString("Result", "Success")
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "Connect", params))

            showWifiDecisionPopup(
                this,
                deviceFinder,
                noticeOnly,
                { showFirmwareUpdatingPopup(deviceFinder) },
                {
                    val params: Bundle = Bundle()
                    params.putString("Action", "Cancel")
                    params.putString("WifiConnect", "Success")
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Wifi", "OTA", params))
                }
            )
        } else {
            showUpdateConfirmPopup(
                {
                    // A null status, a null SSID or an empty SSID all open the Wi-Fi setup page.
                    // Only a known, non-empty SSID tries a direct connection.
                    if (wifiStatus == null || wifiStatus?.apSSID == null || wifiStatus?.apSSID!!.isEmpty()) {
                        WifiConnectionPage
                            .create()
                            .show(supportFragmentManager, "WifiConnection from FW Update")
                    } else {
                        showConnectingToWifiPopup(supportFragmentManager, deviceFinder)
                    }
                },
                abandonFirmwareUpdate,
                deviceFinder.sparkType
            )
        }
    }
}

/**
 * Shown when the device already reports a Wi-Fi connection. noticeOnly switches the description
 * and both button labels together.
 */
private fun showWifiDecisionPopup(
    activity: FragmentActivity,
    deviceFinder: JamUpDeviceFinder,
    noticeOnly: Boolean,
    positiveAction: ActionCallback,
    negativeAction: ActionCallback
) {
    var popup: Popup2BtnsAndIconFragment? = null
    val description = if (noticeOnly) R.string.N1 else R.string.A6
    val defaultAction = if (noticeOnly) R.string.O1 else R.string.F6
    val otherAction = if (noticeOnly) R.string.M1 else R.string.C6

    Popup2BtnsAndIconFragment.Builder()
        .setIconRes(firmwareIconRes(deviceFinder.sparkType))
        .setTitle(activity.resources.getString(R.string.E6))
        .setDescription(activity.resources.getString(description))
        .setDefaultAction(activity.resources.getString(defaultAction)) {
            popup?.dismissAllowingStateLoss()
            positiveAction.invoke()
            AnalyticsDispatcher.logFirmwareUpdate("Detail", noticeOnly)
        }
        .setOtherAction(activity.resources.getString(otherAction)) {
            popup?.dismissAllowingStateLoss()
            // Cancel always logs with false, even in notice mode. After that, negativeAction runs
            // and then the forced update is abandoned.
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            negativeAction.invoke()
            deviceFinder.abandonForcedFirmwareUpdate()
        }
        .build()
        .also {
            popup = it
        }
        .show(activity.supportFragmentManager, null)
}


/**
 * Text selection, for example: noticeOnly=true and linkOnly=false gives title P1, description N1,
 * buttons O1 and M1. With linkOnly=true the description is descriptionResId and the default button
 * is F6.
 */
fun FragmentActivity.showUpdatePopup(
    deviceFinder: JamUpDeviceFinder,
    noticeOnly: Boolean,
    sparkType: JamUpConst.SparkType,
    descriptionResId: Int = R.string.J1,
    positiveAction: ActionCallback = { },
    negativeAction: ActionCallback = { },
    linkOnly: Boolean = false
): Popup2BtnsAndIconFragment {
    var popup: Popup2BtnsAndIconFragment? = null

    val titleText = resources.getString(
        if (noticeOnly) {
            R.string.P1
        } else {
            R.string.K1
        }
    )

    val description = resources.getString(
        if (noticeOnly && !linkOnly) {
            R.string.N1
        } else {
            descriptionResId
        }
    )

    val defaultAction = resources.getString(
        if (linkOnly) {
            R.string.F6
        } else if (noticeOnly) {
            R.string.O1
        } else {
            R.string.L1
        }
    )

    val otherAction = resources.getString(
        if (noticeOnly) {
            R.string.M1
        } else {
            R.string.I1
        }
    )

    // The URL is resolved once, when the popup is built, so a later change in the Vai connection
    // does not affect it.
    val monitoredFirmwareUpdateURL = firmwareUrlFor(sparkType, deviceFinder.isVaiConnected())

    val fwUpdatePopup = Popup2BtnsAndIconFragment.Builder()
        .setIconRes(firmwareIconRes(sparkType))
        .setTitle(titleText)
        .setDescription(description)
        .setDefaultAction(defaultAction) {
            popup?.dismissAllowingStateLoss()
            positiveAction.invoke()
            // In link-only mode the default button only dismisses and runs positiveAction; it logs
            // nothing and opens no URL.
            if (!linkOnly) {
                AnalyticsDispatcher.logFirmwareUpdate("Detail", noticeOnly)
                openUrl(monitoredFirmwareUpdateURL)
            }
        }
        .setOtherAction(otherAction) {
            popup?.dismissAllowingStateLoss()
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            negativeAction.invoke()
            // In notice mode, cancelling also disconnects the current device, if there is one.
            if (noticeOnly) {
                deviceFinder.currentJamUpDevice?.disconnect()
            }
        }
        .build()
        .also {
            popup = it
        }

    fwUpdatePopup.show(supportFragmentManager, null)


    return fwUpdatePopup
}

fun FragmentActivity.showUpdatePromptOrInstall(
    deviceFinder: JamUpDeviceFinder,
    allowDismiss: Boolean,
    descriptionResId: Int = R.string.J1
) {
    // Computed once here; checkAndShowFirmwareUpdate evaluates it again on its own.
    val flag = needsFirmwareUpdate(deviceFinder)

    // Without a dismissable notice, the user confirms first and the update flow starts from the popup.
    if (!allowDismiss && flag) {
        // noticeOnly is false on this path, because this branch needs allowDismiss to be false.
        // The popup's button re-enters checkAndShowFirmwareUpdate with the same arguments.
        showUpdatePopup(
            deviceFinder = deviceFinder,
            noticeOnly = allowDismiss,
            sparkType = deviceFinder.sparkType,
            descriptionResId = descriptionResId,
            positiveAction = {
                checkAndShowFirmwareUpdate(deviceFinder, allowDismiss, descriptionResId)
            },
            linkOnly = true)
        return
    }
    checkAndShowFirmwareUpdate(deviceFinder, allowDismiss, descriptionResId)
}

private fun needsFirmwareUpdate(deviceFinder: JamUpDeviceFinder): Boolean {
    // Multi-bank devices return true without any version check.
    if (deviceFinder.currentJamUpDevice?.sparkType?.isMultiBankDevice() == true) return true

    val fwVersions = deviceFinder.currentJamUpDevice?.fwVersion?.let { Version(it) }
    // With no device, or no fwVersion, this is false; otherwise it is true when the version is at
    // or above requiredFirmwareVersion().
    return fwVersions?.isGreaterOrEqualTo(JamUpDevice.requiredFirmwareVersion()) == true
}

private fun showForcedUpdatePromptIfNeeded(
    activity: FragmentActivity,
    deviceFinder: JamUpDeviceFinder,
    noticeOnly: Boolean,
    descriptionResId: Int
    ): Boolean {
    val monitoredSparkType = deviceFinder.sparkType
    val acState = deviceFinder.currentJamUpDevice?.systemInfo?.acState
    // Only an acState of exactly 1 lets the caller continue; a null systemInfo or any other value
    // shows the prompt.
    if (acState == 1) { return true }

    // A mutable holder, so the button lambdas can reach the dialog that is assigned to it after
    // build().
    val prompt: Ref.ObjectRef<ActionDialogFragment?> = Ref.ObjectRef()
    ActionDialogFragment.newBuilder()
        .setLayoutRes(R.layout.G5)
        .setIconRes(monitoredSparkType.getIecCableRes())
        .setTitleRes(R.string.l6)
        .setDescriptionRes(R.string.k6)
        .setActionTitle(R.string.j6) {
            prompt.element?.dismiss()
            // Runs the whole check again, so the prompt keeps coming back until acState is 1 or
            // the user picks the other button.
            activity.checkAndShowFirmwareUpdate(deviceFinder, noticeOnly, descriptionResId)
        }
        .setOtherActionTitle(R.string.i6) {
            prompt.element?.dismiss()
            deviceFinder.abandonForcedFirmwareUpdate()
        }
        .build()
        .also { prompt.element = it }
        .show(activity.supportFragmentManager, null)
    // The rest of the flow is left to the prompt's buttons, so the caller must stop here.
    return false
}

private fun Activity.createWifiErrorPopup(
    reason: String,
    onRetry: ActionCallback,
    onForget: ActionCallback
): ActionDialogFragment {
    val fwUpdatePopup: Ref.ObjectRef<ActionDialogFragment?> = Ref.ObjectRef()

    return ActionDialogFragment.newBuilder()
        .setLayoutRes(R.layout.T5)
        .setIconVisibility(View.GONE)
        .setTitleRes(R.string.z6)
        .setDescriptionString(String.format(getString(R.string.w6), reason))
        .setActionTitle(R.string.y6) {
            fwUpdatePopup.element?.dismissAllowingStateLoss()
            // Each button dismisses the dialog before running its callback.
            onRetry()
        }
        .setOtherActionTitle(R.string.x6) {
            fwUpdatePopup.element?.dismissAllowingStateLoss()
            onForget()
        }
        .build()
        .also {
            fwUpdatePopup.element = it
        }
}

private fun FragmentActivity.showWifiConnectionErrorPopup(
    deviceFinder: JamUpDeviceFinder,
    reason: String
): ActionDialogFragment = createWifiErrorPopup(
    reason,
    { showConnectingToWifiPopup(supportFragmentManager, deviceFinder) },
    {
        // Forgets the stored Wi-Fi connection and logs the result whatever it is, then opens the
        // Wi-Fi setup page.
        val result = deviceFinder.currentJamUpDevice?.forgetWifiConnectionRequest()
        Logger.factory.log("forgetWifiConnectionRequest: ${result}")
        WifiConnectionPage
            .create()
            .show(supportFragmentManager, "WifiConnection")
    }
).also {
    it.show(supportFragmentManager, null)
}

private fun FragmentActivity.showWifiConnectedPopup(
    deviceFinder: JamUpDeviceFinder
) = createWifiConnectedPopup(deviceFinder) {
    showFirmwareUpdatingPopup(deviceFinder)
}.also {
    it.show(supportFragmentManager, null)
}

private fun Activity.createWifiConnectedPopup(
    deviceFinder: JamUpDeviceFinder,
    onContinue: ActionCallback
): ActionDialogFragment {
    return ActionDialogFragment.newBuilder()
        .setLayoutRes(R.layout.N5)
        .setIconRes(firmwareIconRes(deviceFinder.sparkType))
        .setTitleRes(R.string.H6)
        .setDescriptionRes(R.string.G6)
        .hideDefaultAction()
        .build()
        .also { popup ->
            popup.lifecycleScope.launch {
                // Continues automatically after 2000 ms. If the popup is destroyed sooner, its
                // scope is cancelled and onContinue never runs.
                delay(2000)
                popup.dismissAllowingStateLoss()
                onContinue()
            }
        }
}

/**
 * The when has no else branch, so adding a SparkType fails compilation until it is mapped here.
 * Only SPARK_MINI depends on isVaiConnected. Several types share a URL: NONE, SPARK_40 and
 * SPARK_PEDAL share one, PRO and 2 share one, and EDGE, NEO and NEO_CORE share one.
 */
fun firmwareUrlFor(sparkType: JamUpConst.SparkType, isVaiConnected: Boolean): String = when (sparkType) {
    JamUpConst.SparkType.NONE            -> PGWebConfig.FirmwareUpgrade.value()
    JamUpConst.SparkType.SPARK_40        -> PGWebConfig.FirmwareUpgrade.value()
    JamUpConst.SparkType.SPARK_MINI      -> if (isVaiConnected) { PGWebConfig.FirmwareUpgradeVai.value() } else { PGWebConfig.FirmwareUpgradeMini.value() }
    JamUpConst.SparkType.SPARK_GO        -> PGWebConfig.FirmwareUpgradeGo.value()
    JamUpConst.SparkType.SPARK_PRO       -> PGWebConfig.FirmwareUpgradePro.value()
    JamUpConst.SparkType.SPARK_2         -> PGWebConfig.FirmwareUpgradePro.value()
    JamUpConst.SparkType.SPARK_EDGE      -> PGWebConfig.FirmwareUpgradeNeo.value()
    JamUpConst.SparkType.SPARK_NEO       -> PGWebConfig.FirmwareUpgradeNeo.value()
    JamUpConst.SparkType.SPARK_NEO_CORE  -> PGWebConfig.FirmwareUpgradeNeo.value()
    JamUpConst.SparkType.SPARK_PEDAL     -> PGWebConfig.FirmwareUpgrade.value()
}

/**
 * This extension and the two-argument function above would share one JVM signature, so the
 * extension is renamed on the JVM.
 */
@JvmName("firmwareUrlOf")
fun JamUpConst.SparkType.firmwareUrlFor(isVaiConnected: Boolean): String = firmwareUrlFor(this, isVaiConnected)

/**
 * Also exhaustive with no else branch. NONE and SPARK_40 share one drawable, and NEO and NEO_CORE
 * share another.
 */
fun firmwareIconRes(sparkType: JamUpConst.SparkType): Int = when (sparkType) {
    JamUpConst.SparkType.NONE           -> R.drawable.ic_spark_firmware_update_light
    JamUpConst.SparkType.SPARK_40       -> R.drawable.ic_spark_firmware_update_light
    JamUpConst.SparkType.SPARK_MINI     -> R.drawable.ic_spark_mini_firmware_update_light
    JamUpConst.SparkType.SPARK_GO       -> R.drawable.ic_spark_go_firmware_update_light
    JamUpConst.SparkType.SPARK_PRO      -> R.drawable.ic_spark_pro_firmware_update_light
    JamUpConst.SparkType.SPARK_2        -> R.drawable.ic_spark_2_firmware_update_light
    JamUpConst.SparkType.SPARK_EDGE     -> R.drawable.ic_spark_edge_firmware_update_light
    JamUpConst.SparkType.SPARK_NEO      -> R.drawable.ic_spark_neo_firmware_update_light
    JamUpConst.SparkType.SPARK_NEO_CORE ->R.drawable.ic_spark_neo_firmware_update_light
    JamUpConst.SparkType.SPARK_PEDAL    -> R.drawable.ic_spark_pedal_firmware_update_light
}

/**
 * Same result as firmwareIconRes, under another name.
 */
fun iconResFor(sparkType: JamUpConst.SparkType): Int = firmwareIconRes(sparkType)

/**
 * Renamed on the JVM for the same signature clash as firmwareUrlOf.
 */
@JvmName("iconResOf")
fun JamUpConst.SparkType.iconResFor(): Int = firmwareIconRes(this)

/**
 * Shows the failure state number inside the u6 format string, then returns the dialog already
 * shown. Its single button only dismisses it.
 */
private fun FragmentActivity.showErrorPopupWithMessage(
    msg: String): ActionDialogFragment
{
    var popup: ActionDialogFragment? = null
    return ActionDialogFragment.newBuilder()
        .setLayoutRes(R.layout.N5)
        .setIconVisibility(View.GONE)
        .setTitleRes(R.string.v6)
        .setDescriptionString(
            String.format(
                getString(R.string.u6),
                msg
            )
        )
        .setActionTitle(R.string.t6) {
            popup?.dismissAllowingStateLoss()
        }
        .build()
        .also { fragment ->
            popup = fragment
        }
        .also {
            it.show(supportFragmentManager, null)
        }
}
