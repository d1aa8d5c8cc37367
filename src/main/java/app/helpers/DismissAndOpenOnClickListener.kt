/*
 * A click listener that dismisses the dialog in the ref, skipping this while the ref is still
 * empty, and then calls rateApp on the activity. It declares the view non-null but never reads it.
 */
package app.helpers

import android.app.Activity
import android.view.View
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import com.ixbevik.spark.utilities.rateApp
import kotlin.jvm.internal.Ref

class DismissAndOpenOnClickListener(
    private val dialogRef: Ref.ObjectRef<ConfirmDialogFragment>,
    private val activity: Activity
) : View.OnClickListener {

    override fun onClick(p0: View) {
        dialogRef.element?.dismissAllowingStateLoss()
        activity.rateApp()
    }
}
