/*
 * Builds an action dialog whose confirm and cancel buttons each dismiss the dialog before running
 * their callback.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.ActionDialogFragment

/**
 * Asks before the saved songs' import prompt is dismissed: confirm or cancel, each closing the
 * dialog first.
 */
object ImportConfirmDialog {
    fun newInstance(onConfirmClicked: () -> Unit, onCancelClicked: () -> Unit): ActionDialogFragment {
        // Assigned by also after build, so the button lambdas, which run only on a click, can
        // dismiss the fragment that was built.
        var dialog: ActionDialogFragment? = null
        return ActionDialogFragment.builder()
            .setLayout(R.layout.U5)
            .setTitle(R.string.import_confirm_title)
            .setMessage(R.string.import_confirm_message)
            .setPositiveButton(R.string.import_confirm_ok) {
                dialog?.dismissAllowingStateLoss()
                onConfirmClicked()
            }
            .setNegativeButton(R.string.import_confirm_cancel) {
                dialog?.dismissAllowingStateLoss()
                onCancelClicked()
            }
            .build()
            .also { dialog = it }
    }
}
