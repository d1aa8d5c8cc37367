package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

/**
 * Dismisses the main activity's settings panel, or the dialog that a ref holds. The ref is read at
 * click time, so the dialog can be set after this listener exists. A null dialog is ignored.
 */
class DismissDialogClickListener private constructor(
    private val activity: MainActivity?,
    private val dialogRef: Ref.ObjectRef<*>?
) : View.OnClickListener {

    constructor(activity: MainActivity) : this(activity, null)

    constructor(dialogRef: Ref.ObjectRef<*>) : this(null, dialogRef)

    override fun onClick(v: View) {
        if (dialogRef != null) {
            val dialog: ActionDialogFragment? = this.dialogRef.element as ActionDialogFragment?
            if (dialog != null) {
                dialog.dismissAllowingStateLoss()
            }
            return
        }
        // No-op when settingsPanel is null; dismissal works even after state is saved.
        activity?.settingsPanel?.dismissAllowingStateLoss()
    }
}
