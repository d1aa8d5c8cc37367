/*
 * A confirm callback for a firmware-update popup: it dismisses the dialog held in the ref when
 * invoked.
 */
package app.helpers

import android.app.Activity
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref

class ConfirmPopupAction(
    private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
    private val shouldTrack: Boolean,
    private val trackValue: Boolean,
    private val activity: Activity,
    private val link: String
) : () -> Unit {
    fun onConfirm() {
        dialogRef.element?.dismissAllowingStateLoss()
        // Logging the "Detail" event and opening link both happen only when shouldTrack is false;
        // otherwise confirming just dismisses.
        if (!shouldTrack) {
            AnalyticsDispatcher.logFirmwareUpdate("Detail", trackValue)
            activity.openUrl(link)
        }
    }

    override fun invoke() {
        onConfirm()
    }
}
