/*
 * A click listener that only dismisses the dialog in the ref, allowing state loss. It does nothing
 * while the ref is empty and accepts a null view.
 */
package app.helpers

import android.view.View
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import kotlin.jvm.internal.Ref

class DismissDialogClickListener(private val dialogRef: Ref.ObjectRef<ConfirmDialogFragment>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialogRef.element?.dismissAllowingStateLoss()
    }
}
