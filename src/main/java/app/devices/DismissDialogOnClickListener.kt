/*
 * A click listener that dismisses, allowing state loss, the PopupDialogBuilder held in the shared
 * ref at click time; a null element does nothing.
 */
package app.devices

import android.view.View
import com.ixbevik.spark.utilities.PopupDialogBuilder
import kotlin.jvm.internal.Ref

class DismissDialogOnClickListener(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        (dialogRef.element as PopupDialogBuilder?)?.dismissAllowingStateLoss()
    }
}
