package com.ixbevik.spark.ble

import android.Manifest
import android.os.Looper
import android.view.View
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration

/** What the tests on a connected amp share: the amp stand-in, holding the given presets ("Preset/type/slot" to its JSON) and other state (its "FirmwareVersion"), connected from the main screen's connect popup (AmpConnectTest's path). */
object AmpScreens {
    fun connect(activity: MainActivity, type: String = JamUpConst.SparkType.SPARK_2.value, serial: String = "S20000123456", presets: Map<String, Any> = emptyMap()): AmpStandIn =
        startConnecting(activity, type, serial, presets).also { awaitConnected(activity) }

    /** Installs the amp stand-in and asks the connect popup to connect it, without waiting for the outcome. */
    fun startConnecting(activity: MainActivity, type: String = JamUpConst.SparkType.SPARK_2.value, serial: String = "S20000123456", presets: Map<String, Any> = emptyMap()): AmpStandIn {
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        val amp = AmpStandIn.install(activity, type, serial)
        amp.state.putAll(presets)
        activity.showConnectPopup("Test")
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog
        dialog.requireView().findViewById<View>(R.id.close_button).performClick()
        return amp
    }

    /**
     * Runs the main looper's clock until the amp is connected and the connecting screen has handed it back (its
     * two seconds after the preset sync). The sync's answers come on other threads, which a busy machine slows:
     * up to 30 s of wall-clock time.
     */
    fun awaitConnected(activity: MainActivity) {
        repeat(300) {
            idle()
            if ((activity.deviceFinder.currentJamUpDevice as? JamUpDevice)?.isConnected == true &&
                activity.supportFragmentManager.fragments.none { it is ConnectingFragment }) return
        }
        throw AssertionError("the amp did not connect")
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
}
