/*
 * A callable handler that closes the popup the shared reference holds when it is called, then runs
 * the wrapped action. Unless suppressTracking is set, it then logs a "Detail" event carrying
 * trackValue and opens url in the given activity.
 */
package app.ui

import android.app.Activity
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref

class DismissAndRunAction(
    private val popupRef: Ref.ObjectRef<Popup2BtnsAndIconFragment?>,
    private val action: () -> Unit,
    private val suppressTracking: Boolean,
    private val trackValue: Boolean,
    private val activity: Activity,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        val popup = popupRef.element
        popup?.dismissAllowingStateLoss()
        action.invoke()
        if (!suppressTracking) {
            AnalyticsDispatcher.logFirmwareUpdate("Detail", trackValue)
            openUrl(activity, url)
        }
    }
}
