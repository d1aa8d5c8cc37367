/*
 * Dismisses whatever dialog the shared reference holds when the click happens, and does nothing
 * while the reference holds null.
 */
package app.jam

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissClickListener2(
    private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialogRef.element?.dismissAllowingStateLoss()
    }
}
