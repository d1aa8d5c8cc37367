/*
 * Clicking dismisses the ConfirmDialogFragment found in the shared reference at that moment,
 * allowing state loss; an empty reference is ignored.
 */
package app.ellatix

import android.view.View
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import kotlin.jvm.internal.Ref

class DismissDialogListener(
    private val dialogRef: Ref.ObjectRef<out Any?>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val dialog = dialogRef.element as ConfirmDialogFragment?
        dialog?.dismissAllowingStateLoss()
    }
}
