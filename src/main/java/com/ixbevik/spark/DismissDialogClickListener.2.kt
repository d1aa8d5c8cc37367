package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

/**
 * Reads the ref at click time, so the dialog can be set after this listener exists. A null dialog
 * is ignored.
 */
class DismissDialogClickListener(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener {
    public override fun onClick(view: View) {
        val dialog: ActionDialogFragment? = this.dialogRef.element as ActionDialogFragment?
        if (dialog != null) {
            dialog.dismissAllowingStateLoss()
        }
    }
}
