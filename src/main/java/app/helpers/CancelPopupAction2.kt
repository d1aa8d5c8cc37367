/*
 * Cancel handler for a two-button popup: it dismisses whatever popup the shared reference holds,
 * logs a firmware-update "Cancel" event with false, and disconnects the current device only when
 * disconnect is true.
 */
package app.helpers

import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref

class CancelPopupAction2(
    private val popupRef: Ref.ObjectRef<Popup2BtnsAndIconFragment?>,
    private val disconnect: Boolean,
    private val deviceFinder: JamUpDeviceFinder
) : () -> Unit {
    override operator fun invoke() {
        // The reference is read at call time, so a popup stored after construction is still
        // dismissed.
        val popup = popupRef.element
        popup?.dismissAllowingStateLoss()
        AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
        if (disconnect) {
            deviceFinder.currentJamUpDevice?.disconnect()
        }
    }
}
