/*
 * A click listener that dismisses the dialog in the ref, if it is set, and then calls rateApp on
 * the activity. It never reads the clicked view, which may be null.
 */
package app.helpers

import android.app.Activity
import android.view.View
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import com.ixbevik.spark.utilities.rateApp
import kotlin.jvm.internal.Ref

class DismissAndOpenClickListener(
    private val dialogRef: Ref.ObjectRef<ConfirmDialogFragment>,
    private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogRef.element?.dismissAllowingStateLoss()
        activity.rateApp()
    }
}
