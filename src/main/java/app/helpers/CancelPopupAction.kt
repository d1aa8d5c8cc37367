/*
 * A no-argument callback for a firmware-update popup's cancel action. It dismisses whatever dialog
 * the shared ref holds when invoked, logs a "Cancel" event with false, and disconnects the current
 * device only when disconnectDevice is set.
 */
package app.helpers

import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref

class CancelPopupAction(
    private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
    private val disconnectDevice: Boolean,
    private val deviceFinder: JamUpDeviceFinder
) : () -> Unit {
    fun onCancel() {
        dialogRef.element?.dismissAllowingStateLoss()
        AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
        if (disconnectDevice) deviceFinder.currentJamUpDevice?.disconnect()
    }

    override fun invoke() {
        onCancel()
    }
}
