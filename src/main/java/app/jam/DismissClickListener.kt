/*
 * Dismisses the dialog held in the shared reference on click; nothing happens while that reference
 * is still empty.
 */
package app.jam

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissClickListener(private val dialogRef: Ref.ObjectRef<ActionDialogFragment>) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialogRef.element?.dismissAllowingStateLoss()
    }
}
