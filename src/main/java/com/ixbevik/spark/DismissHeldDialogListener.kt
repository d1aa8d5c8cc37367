/*
 * Dismisses the dialog the ref holds when clicked; the ref is read at click time, and an empty ref
 * is ignored.
 */
package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissHeldDialogListener(private val ref: Ref.ObjectRef<ActionDialogFragment?>) : View.OnClickListener {
    override fun onClick(v: View) {
        ref.element?.dismissAllowingStateLoss()
    }
}
