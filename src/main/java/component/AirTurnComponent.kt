package component

import android.app.Activity
import com.ixbevik.spark.MainActivity
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * The service that updates a foot-switch controller's firmware over Nordic DFU, handed to the
 * controller SDK at its start; its progress notification opens the main screen.
 */
class AirTurnComponent : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> = MainActivity::class.java
}
