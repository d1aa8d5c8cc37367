/*
 * Detail handler for a two-button popup: it dismisses the popup held in the shared reference and
 * then, unless skipNavigation is set, logs a firmware-update "Detail" event with the tracked flag
 * and opens the URL.
 */
package app.helpers

import android.app.Activity
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref

class DismissPopupAction(
    private val popupRef: Ref.ObjectRef<Popup2BtnsAndIconFragment?>,
    private val skipNavigation: Boolean,
    private val tracked: Boolean,
    private val activity: Activity,
    private val url: String
) : () -> Unit {
    override operator fun invoke() {
        val popup = popupRef.element
        popup?.dismissAllowingStateLoss()
        // With skipNavigation true the call only dismisses, and nothing is logged.
        if (!skipNavigation) {
            AnalyticsDispatcher.logFirmwareUpdate("Detail", tracked)
            openUrl(activity, url)
        }
    }
}
