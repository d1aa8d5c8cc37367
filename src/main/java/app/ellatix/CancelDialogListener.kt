/*
 * Dismisses, allowing state loss, the dialog held in a shared reference, reading it at click time
 * and doing nothing when it is unset.
 */
package app.ellatix

import android.view.View
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import kotlin.jvm.internal.Ref

class CancelDialogListener(
    private val dialogRef: Ref.ObjectRef<out Any?>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val dialog = dialogRef.element as ConfirmDialogFragment?
        dialog?.dismissAllowingStateLoss()
    }
}
