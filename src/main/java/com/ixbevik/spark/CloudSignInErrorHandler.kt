/*
 * Handles a failed cloud sign-in by logging the error, closing the current settings panel, storing
 * a sign-in error dialog as the bar state, and then showing whatever settings panel the activity
 * returns. The dialog's negative button closes that panel again.
 */
package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import logging.Logger as PgLogger

internal class CloudSignInErrorHandler(private val activity: MainActivity) {

    fun handle(error: Throwable) {
        PgLogger.error(error)
        // Dismissing before the bar state is replaced closes the panel that was open when the
        // error arrived.
        MainActivity.getSettingsPanel(activity)?.dismissAllowingStateLoss()
        MainActivity.setBarState(
            activity,
            ActionDialogFragment.builder()
                .setLayout(R.layout.dialog_cloud_sign_in_error)
                .setTitle(R.string.cloud_sign_in_error_title)
                .setPositiveText(R.string.cloud_sign_in_error_positive)
                .setNegativeButton(R.string.cloud_sign_in_error_negative) { view -> dismissSettingsPanel(view) }
                .build()
        )
        // The panel is looked up again after setBarState, so this shows the panel the activity
        // holds at that point, and nothing happens if it returns null.
        MainActivity.getSettingsPanel(activity)?.show(activity.supportFragmentManager, null)
    }

    /**
     * The clicked view is not used; the panel is fetched from the activity at click time.
     */
    private fun dismissSettingsPanel(view: View) {
        MainActivity.getSettingsPanel(activity)?.dismissAllowingStateLoss()
    }
}
