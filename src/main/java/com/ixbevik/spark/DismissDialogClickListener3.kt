/*
 * On click, dismisses the ActionDialogFragment held in a shared Ref, allowing state loss; a null
 * element does nothing.
 */
package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissDialogClickListener3(private val dialogRef : Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = dialogRef.element as ActionDialogFragment?
        dialog?.dismissAllowingStateLoss()
    }
}
