/*
 * Reacts to billing responses and ignores every kind except a successful purchase. On success it
 * dismisses any open settings panel, shows a new dismissible dialog, records that dialog as the
 * activity's bar state, and then runs the secondary refresh.
 */
package com.ixbevik.spark

import app.timeline.DismissibleDialogFragment
import com.ixbevik.spark.architecture.model.data.BillingResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BillingResponseCollector(private val activity: MainActivity) : FlowCollector<BillingResponse> {

    override suspend fun emit(value: BillingResponse) {
        if (value is BillingResponse.PurchasesSuccess) {
            // The panel is dismissed with state loss allowed, so this step still runs if the
            // activity has already saved its state.
            MainActivity.getSettingsPanel(activity)?.dismissAllowingStateLoss()
            val dismissibleDialogFragment = DismissibleDialogFragment()
            dismissibleDialogFragment.show(activity.supportFragmentManager, null)
            // Storing the dialog only after it is shown keeps the bar state pointing at the dialog
            // now on screen.
            MainActivity.setBarState(activity, dismissibleDialogFragment)
            MainActivity.runSecondaryRefresh(activity)
        }
    }
}
