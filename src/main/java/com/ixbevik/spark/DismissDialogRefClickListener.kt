/*
 * Dismisses whatever dialog the ref holds at click time, so the dialog can be stored after
 * construction; an empty ref is skipped.
 */
package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissDialogRefClickListener(private val ref: Ref.ObjectRef<ActionDialogFragment?>) : View.OnClickListener {
    override fun onClick(v: View) {
        ref.element?.dismissAllowingStateLoss()
    }
}
