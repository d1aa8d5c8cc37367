/*
 * A callable cancel handler that closes the popup the shared reference holds when it is called,
 * logs a firmware update "Cancel" event, then runs the wrapped action. Only when disconnectDevice
 * is set does it disconnect the finder's current device, if there is one.
 */
package app.ui

import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlin.jvm.internal.Ref

class CancelDeviceAction(
    private val popupRef: Ref.ObjectRef<Popup2BtnsAndIconFragment?>,
    private val action: () -> Unit,
    private val disconnectDevice: Boolean,
    private val deviceFinder: JamUpDeviceFinder,
) : () -> Unit {
    override fun invoke() {
        popupRef.element?.dismissAllowingStateLoss()
        AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
        action.invoke()
        if (disconnectDevice) {
            deviceFinder.currentJamUpDevice?.disconnect()
        }
    }
}
