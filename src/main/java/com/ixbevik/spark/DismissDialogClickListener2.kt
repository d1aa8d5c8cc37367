/*
 * Click handler that closes a dialog held in a shared reference and then opens the app rating
 * flow.
 */
package com.ixbevik.spark

import android.app.Activity
import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.rateApp
import kotlin.jvm.internal.Ref

class DismissDialogClickListener2(
    private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>,
    private val activity: Activity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The reference is read at click time, so the dialog can be assigned after this listener
        // is built, and if it is still null only the rating flow runs.
        dialogRef.element?.dismissAllowingStateLoss()
        activity.rateApp()
    }
}
