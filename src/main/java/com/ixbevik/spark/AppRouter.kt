/*
 * A process-wide singleton that shows dialogs, popups, toasts and banners on whichever
 * FragmentActivity is stored in its mutable activity field. Most methods read that field once into
 * a local and quietly return if it is null, so calls made while no activity is stored are dropped.
 * The dialog-fragment popups share one pattern. A Ref holder is created before the builder so the
 * button lambdas can later dismiss their own dialog. The holder is filled after build(), and the
 * dialog is shown on the activity's support fragment manager. The only dialog kept between calls
 * is the progress dialog, which showProgressDialog replaces and dismissProgressDialog clears.
 */
package com.ixbevik.spark

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.ixbevik.spark.architecture.extension.ToastStyle
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.extension.showToast
import com.ixbevik.spark.architecture.view.widget.checkAndShowFirmwareUpdate
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.hwregistration.HwRegistrationModel
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.PresetItem
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.bindAdditionalButton
import com.ixbevik.spark.utilities.bindCancel
import com.ixbevik.spark.utilities.bindSave
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.setupCategoryPicker
import com.ixbevik.spark.utilities.setupPresetDialogWithCategory
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import helpers.showMessage
import kotlinx.coroutines.delay
import app.ui2.TrimInfoDialog

object AppRouter {

    /**
     * Set to true by showUpdatePopup even when no activity was stored and nothing was shown;
     * nothing in this object resets it.
     */
    var updatePopupShown: Boolean = false

    private var progressDialog: TrimInfoDialog? = null

    /**
     * Nothing here assigns it; each method reads it at call time, so output goes to whichever
     * activity is stored at that moment.
     */
    var activity: FragmentActivity? = null

    fun showUpdatePopup(currentDevice: SparkDevice) {
        val currentActivity = activity
        if (currentActivity != null) {
            // The download link depends on both the device's sparkType and its isVai flag, and is
            // captured by the positive button's lambda.
            val url = firmwareUrlFor(currentDevice.sparkType, currentDevice.isVai)
            // The button lambdas are created before the dialog exists, so they reach it through
            // this holder, whose element stays null until after build().
            val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<ActionDialogFragment>()
            val dialog = ActionDialogFragment.builder()
                .setLayoutRes(R.layout.U5)
                .setTitle(R.string.K1)
                .setMessage(R.string.Q1)
                .setPositiveButton(R.string.L1) {
                    // The link is opened first and the dialog dismissed after, so a tap does both.
                    openUrl(currentActivity, url)
                    dialogRef.element?.dismiss()
                }
                .setNeutralButton(R.string.I1) { dialogRef.element?.dismiss() }
                .build()
            dialogRef.element = dialog
            dialog.show(currentActivity.supportFragmentManager, null)
        }
        // This runs outside the null check, so the flag is set whether or not a popup appeared.
        updatePopupShown = true
    }

    fun showConfirmPopup() {
        val currentActivity = activity ?: return
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<Popup2BtnsAndIconFragment>()
        val dialog = Popup2BtnsAndIconFragment.Builder()
            .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoVertical)
            .setTitle(currentActivity.getString(R.string.s1))
            .setDescription(currentActivity.getString(R.string.q1))
            .setDefaultAction(currentActivity.getString(R.string.r1)) {
                dialogRef.element?.dismiss()
            }
            .build()
        dialogRef.element = dialog
        dialog.show(currentActivity.supportFragmentManager, null)
    }

    fun showProgressDialog(progressId: Int?) {
        val currentActivity = activity ?: return
        // Any earlier progress dialog is dismissed before the field is overwritten, so at most one
        // is tracked; the state-loss variant lets this run even after the activity's state has
        // been saved.
        progressDialog?.dismissAllowingStateLoss()
        // A null progressId is passed through, so the dialog is created with no message.
        progressDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1, progressId)
        progressDialog?.show(currentActivity.supportFragmentManager, null)
    }

    fun showThreeButtonPopup(
        hwRegistrationCode: String?,
        onExtraAction: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val currentActivity = activity ?: return
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<Popup2BtnsAndIconFragment>()
        val dialog = Popup2BtnsAndIconFragment.Builder()
            .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoHorizontalAndOneVertical)
            .setTitle(currentActivity.getString(R.string.r2))
            .setDescription(currentActivity.getString(R.string.l2))
            .setDefaultAction(currentActivity.getString(R.string.L1)) {
                // This action opens the registration link without dismissing, so the popup stays
                // up and onDismiss is not called.
                openUrl(
                    currentActivity,
                    HwRegistrationModel.buildProductRegistrationUrl(hwRegistrationCode)
                )
            }
            .setOtherAction(currentActivity.getString(R.string.B9)) {
                dialogRef.element?.dismiss()
                onDismiss()
            }
            .setExtraAction(currentActivity.getString(R.string.c1)) {
                // Order is the extra callback, then dismissal, then onDismiss; the other action
                // skips onExtraAction and only dismisses and calls onDismiss.
                onExtraAction()
                dialogRef.element?.dismiss()
                onDismiss()
            }
            .build()
        dialogRef.element = dialog
        dialog.show(currentActivity.supportFragmentManager, null)
    }

    fun showSavePresetDialog(
        position: Int,
        currentPreset: JamUpPreset,
        hideDeprecated: Boolean,
        onSaveClick: (String, LocalCategory) -> Unit
    ) {
        val currentActivity = activity ?: return
        val presetManager = PresetManager2.getInstance(currentActivity)
        // position indexes sources directly, so an out-of-range value throws.
        val source = presetManager.sources[position]
        // No dialog is shown if the source has no categories or its first one is not a
        // LocalCategory.
        val category = source.categories.firstOrNull() as? LocalCategory ?: return
        // The preset's parent is changed before the dialog opens and stays changed even if the
        // user cancels.
        currentPreset.parent = category
        val dialog = Dialog(currentActivity).setupPresetDialogWithCategory(currentPreset, category)
            .bindSave { holder ->
                val newName = holder.name.get()
                // A null name is let through and saved as an empty string, while a non-null blank
                // name returns without calling onSaveClick.
                if (newName != null && !isValidName(newName)) return@bindSave
                val target = holder.parent.get() as? LocalCategory
                val saveCat = if (target == null || category == target) category else target
                onSaveClick(newName ?: "", saveCat)
            }
            .bindCancel {}
        // Names are captured once here, but the picked index is mapped back by calling
        // getFilteredCategories again, so both calls must return categories in the same order.
        val categoryNames = source.getFilteredCategories(hideDeprecated).map { it.name }
        dialog.bindAdditionalButton { holder ->
            val idx = categoryNames.indexOf(holder.parent.get()?.name)
            val picker = Dialog(currentActivity).setupCategoryPicker(categoryNames, idx) {
                // it is the index chosen in the picker, e.g. 2 picks the third filtered category.
                holder.parent.set(source.getFilteredCategories(hideDeprecated)[it])
            }
            picker.show()
        }
        dialog.show()
    }

    fun showToastRes(resId: Int) {
        val currentActivity = activity ?: return
        currentActivity.showGeneralToast(currentActivity.getString(resId))
    }

    fun showStyledToast(message: Any?, duration: Int?, type: Int, style: ToastStyle) {
        val currentActivity = activity ?: return
        currentActivity.showToast(message, duration, type, style)
    }

    fun showToast(message: String) {
        val currentActivity = activity ?: return
        currentActivity.showGeneralToast(message)
    }

    fun showConfirmDialog(action: () -> Unit) {
        val currentActivity = activity ?: return
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<ActionDialogFragment>()
        val dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitle(R.string.P0)
            .setMessage(R.string.N0)
            .setPositiveButton(R.string.Q0) {
                // The dialog is dismissed before action runs, so action executes with the popup
                // already closing.
                dialogRef.element?.dismiss()
                action()
            }
            .setNegativeButton(R.string.O0) {
                dialogRef.element?.dismiss()
            }
            .build()
        dialogRef.element = dialog
        dialog.show(currentActivity.supportFragmentManager, null)
    }

    // Waits while the current activity is still of the given class, then shows the toast.
    suspend fun waitAndShowToast(message: String, activityClass: Class<*>) {
        // Polls every 500 ms; isInstance(null) is false, so a null activity also ends the wait at
        // once.
        while (activityClass.isInstance(activity)) {
            delay(500L)
        }
        showToast(message)
    }

    fun dismissProgressDialog() {
        // With no progress dialog stored this does nothing, and clearing the field lets the next
        // showProgressDialog start fresh.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    private fun isValidName(name: String): Boolean {
        // Only names with at least one non-whitespace character pass, e.g. " a " is accepted and "
        // " is rejected.
        return !name.isBlank() && name.length > 0
    }

    fun showBanner(resId: Int, message: String?, duration: Int) {
        val currentActivity = activity ?: return
        showMessage(currentActivity, resId, message, duration)
    }

    fun showReconnectPopup() {
        val currentActivity = activity ?: return
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<Popup2BtnsAndIconFragment>()
        val dialog = Popup2BtnsAndIconFragment.Builder()
            .setTitle(currentActivity.getString(R.string.l1))
            .setDescription(currentActivity.getString(R.string.j1))
            .setDefaultAction(currentActivity.getString(R.string.k1)) {
                // This popup uses the state-loss dismissal, unlike the plain dismiss() in the
                // other popups.
                dialogRef.element?.dismissAllowingStateLoss()
            }
            .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoVertical)
            .build()
        dialogRef.element = dialog
        dialog.show(currentActivity.supportFragmentManager, null)
    }

    fun showDeviceScanPopup(
        deviceFinder: JamUpDeviceFinder,
        blocking: Boolean,
        messageRes: Int = R.string.J1,
        positiveAction: () -> Unit = {},
        negativeAction: () -> Unit = {}
    ) {
        val currentActivity = activity ?: return
        // The whole flow is delegated to the activity extension; the defaults let callers omit the
        // message and both actions.
        currentActivity.checkAndShowFirmwareUpdate(
            deviceFinder,
            blocking,
            messageRes,
            positiveAction,
            negativeAction
        )
    }
}
