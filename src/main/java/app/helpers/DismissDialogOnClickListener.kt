/*
 * A click listener that only dismisses the dialog in the ref, allowing state loss. It does nothing
 * while the ref is empty and ignores the view.
 */
package app.helpers

import android.view.View
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import kotlin.jvm.internal.Ref

class DismissDialogOnClickListener(
    private val dialogRef: Ref.ObjectRef<ConfirmDialogFragment>
) : View.OnClickListener {

    override fun onClick(p0: View) {
        dialogRef.element?.dismissAllowingStateLoss()
    }
}
