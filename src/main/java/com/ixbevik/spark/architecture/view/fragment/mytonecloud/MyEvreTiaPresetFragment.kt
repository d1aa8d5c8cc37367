/*
 * Lets the user act on their own cloud presets: PresetActionListener routes a popup choice to
 * editing or to a delete dialog, and deletePresetFromCloud calls the cloud API and, on success,
 * removes the preset from the view model. Each nested callback or click-listener class holds a
 * Ref.ObjectRef to a dialog and reads it only when invoked. It then dismisses that dialog and,
 * depending on its flags, logs analytics, opens a URL, rates the app or disconnects the current
 * device. Because the ref is read lazily, the dialog can be stored after the callback is built,
 * but it must be set before the user taps.
 */
package com.ixbevik.spark.architecture.view.fragment.mytonecloud

import android.app.Activity
import android.view.View
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.rateApp
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.ApiResult

class MyEvreTiaPresetFragment : BaseEvreTiaFragment() {

    // Deletes the preset on the cloud, then updates the UI on the main thread.
    private suspend fun deletePresetFromCloud(preset: CloudPreset) {
        // The API call runs on the caller's coroutine context, and only the UI work switches to
        // Main. Both branches dismiss deleteDialog, so the dialog closes whether the delete
        // succeeded or failed.
        when (evreTiaApi.deletePreset(preset.id)) {
            is ApiResult.Success -> withContext(Dispatchers.Main) {
                presetViewModel.removePreset(preset)
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved, which can happen while the network call is in flight.
                deleteDialog?.dismissAllowingStateLoss()
            }
            is ApiResult.Failure -> withContext(Dispatchers.Main) {
                // On failure the preset stays in the view model, and only a toast reports the
                // error. activity?.let skips the toast when the fragment is no longer attached.
                val message = getString(R.string.delete_preset_failed)
                activity?.let { activity -> showGeneralToast(activity, message) }
                deleteDialog?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Works as a no-argument function. If skipDetail is true it only closes the dialog. Otherwise
     * it also logs a "Detail" firmware-update event carrying flag and opens url from the captured
     * activity.
     */
    class DetailDismissCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val skipDetail: Boolean,
        private val flag: Boolean,
        private val activity: Activity,
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            if (!skipDetail) {
                AnalyticsDispatcher.logFirmwareUpdate("Detail", flag)
                activity.openUrl(url)
            }
        }
    }

    /**
     * Follows the same steps as DetailDismissCallback: dismiss, then log and open url unless
     * skipDetail is set.
     */
    class DetailConfirmCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val skipDetail: Boolean,
        private val flag: Boolean,
        private val activity: Activity,
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            if (!skipDetail) {
                AnalyticsDispatcher.logFirmwareUpdate("Detail", flag)
                activity.openUrl(url)
            }
        }
    }

    /**
     * Follows the same steps as DetailDismissCallback: dismiss, then log and open url unless
     * skipDetail is set.
     */
    class DetailPopupCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val skipDetail: Boolean,
        private val flag: Boolean,
        private val activity: Activity,
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            if (!skipDetail) {
                AnalyticsDispatcher.logFirmwareUpdate("Detail", flag)
                activity.openUrl(url)
            }
        }
    }

    /**
     * Follows the same steps as DetailDismissCallback: dismiss, then log and open url unless
     * skipDetail is set.
     */
    class DetailInfoCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val skipDetail: Boolean,
        private val flag: Boolean,
        private val activity: Activity,
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            if (!skipDetail) {
                AnalyticsDispatcher.logFirmwareUpdate("Detail", flag)
                activity.openUrl(url)
            }
        }
    }

    /**
     * Dismisses the dialog and logs a "Cancel" event with false on every invocation. The device is
     * disconnected only when disconnect is true and the finder currently holds a device.
     */
    class CancelDisconnectCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val disconnect: Boolean,
        private val finder: JamUpDeviceFinder
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            if (disconnect) {
                finder.currentJamUpDevice?.disconnect()
            }
        }
    }

    /**
     * Follows the same steps as CancelDisconnectCallback.
     */
    class CancelDisconnectPopupCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val disconnect: Boolean,
        private val finder: JamUpDeviceFinder
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            if (disconnect) {
                finder.currentJamUpDevice?.disconnect()
            }
        }
    }

    /**
     * Follows the same steps as CancelDisconnectCallback.
     */
    class CancelJamUpCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val disconnect: Boolean,
        private val finder: JamUpDeviceFinder
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            if (disconnect) {
                finder.currentJamUpDevice?.disconnect()
            }
        }
    }

    /**
     * Follows the same steps as CancelDisconnectCallback.
     */
    class CancelDisconnectJamUpCallback(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
        private val disconnect: Boolean,
        private val finder: JamUpDeviceFinder
    ) : () -> Unit {
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            if (disconnect) {
                finder.currentJamUpDevice?.disconnect()
            }
        }
    }

    /**
     * Ignores the clicked view and only closes the dialog held in the ref, if one has been stored.
     */
    class DismissDialogClickListener(
        private val dialogRef: Ref.ObjectRef<ActionDialogFragment>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialogRef.element?.dismissAllowingStateLoss()
        }
    }

    /**
     * Follows the same steps as DismissDialogClickListener.
     */
    class DismissDialogOnClickListener(
        private val dialogRef: Ref.ObjectRef<ActionDialogFragment>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialogRef.element?.dismissAllowingStateLoss()
        }
    }

    /**
     * Closes the dialog first, then starts rateApp on the captured activity.
     */
    class DismissAndCloseClickListener(
        private val dialogRef: Ref.ObjectRef<ActionDialogFragment>,
        private val activity: Activity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialogRef.element?.dismissAllowingStateLoss()
            activity.rateApp()
        }
    }

    /**
     * Follows the same steps as DismissAndCloseClickListener.
     */
    class DismissAndCloseOnClickListener(
        private val dialogRef: Ref.ObjectRef<ActionDialogFragment>,
        private val activity: Activity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialogRef.element?.dismissAllowingStateLoss()
            activity.rateApp()
        }
    }

    /**
     * Maps positions in actions to behaviour: index 0 means edit and index 1 means delete. The
     * match is by string value, not by position in the popup.
     */
    class PresetActionListener internal constructor(
        private val actions: List<String>,
        private val fragment: MyEvreTiaPresetFragment,
        private val preset: CloudPreset
    ) : PopupActions.ActionHandler {
        override fun onActionSelected(
            popup: PopupActions,
            selectedAction: String
        ) {
            // Branch conditions are checked in order with equals. If selectedAction equals
            // actions[0], the edit branch runs and actions[1] is never read. A value matching
            // neither entry does nothing. If actions has fewer than two entries and the first does
            // not match, actions[1] throws.
            when (selectedAction) {
                actions[0] -> {
                    fragment.trackPresetAction("Edit")
                    fragment.editPreset(preset)
                }

                actions[1] -> {
                    fragment.trackPresetAction("Delete")
                    // This step only opens a confirmation dialog, so nothing is deleted here.
                    fragment.launchDeletePresetDialog(preset)
                }
            }
        }
    }
}
