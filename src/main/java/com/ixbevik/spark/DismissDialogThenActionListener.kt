/*
 * On click, dismisses the dialog held in the ref, read at click time, and then asks the activity
 * to rate the app.
 */
package com.ixbevik.spark

import android.app.Activity
import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.rateApp
import kotlin.jvm.internal.Ref

class DismissDialogThenActionListener(private val ref: Ref.ObjectRef<ActionDialogFragment?>, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        ref.element?.dismissAllowingStateLoss()
        // Runs even when the ref is empty and nothing was dismissed.
        activity.rateApp()
    }
}
