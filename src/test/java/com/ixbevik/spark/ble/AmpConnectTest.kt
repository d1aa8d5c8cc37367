package com.ixbevik.spark.ble

import android.Manifest
import android.os.Looper
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration

/** Job 3: from the main screen's connect popup, a scan finds the amp in range and the app connects to it. */
@RunWith(RobolectricTestRunner::class)
class AmpConnectTest {

    @Test
    fun connectPopupScansAndConnectsTheAmp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        AmpStandIn.install(activity, JamUpConst.SparkType.SPARK_2.value, "S20000123456")

        activity.showConnectPopup("Test")
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog
        dialog.requireView().findViewById<android.view.View>(R.id.close_button).performClick()
        repeat(20) { idle() }

        val amp = activity.deviceFinder.currentJamUpDevice as JamUpDevice
        assertEquals(AmpStandIn.ADDRESS, amp.address)
        assertTrue(amp.isConnected)
        // Connected: the connecting screen handed the amp back and closed.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ConnectingFragment })
        amp.disconnect()
        repeat(4) { idle() }
    }

    /** Job 3 over classic SPP: a Spark MINI is found by classic discovery and connects over RFCOMM. */
    @Test
    fun aSparkMiniConnectsOverClassicSpp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_MINI.value, "S10000123456")
        assertEquals(BluetoothType.SPP, (activity.deviceFinder.currentJamUpDevice as JamUpDevice).bluetoothType)
    }

    /** Job 3's error path over classic SPP: a Spark 40 that refuses the socket leaves the connecting screen on its not-connected error. */
    @Test
    fun aClassicAmpThatRefusesShowsTheConnectError() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        AmpStandIn.install(activity, JamUpConst.SparkType.SPARK_40.value, "S40000123456").refuseConnections()

        activity.showConnectPopup("Test")
        idle()
        (activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog)
            .requireView().findViewById<android.view.View>(R.id.close_button).performClick()
        var connecting: ConnectingFragment? = null
        for (turn in 1..60) {
            idle()
            connecting = activity.supportFragmentManager.fragments.filterIsInstance<ConnectingFragment>().firstOrNull()
            if (connecting?.childFragmentManager?.findFragmentById(R.id.a8) is ErrorFragment) break
        }
        assertTrue(connecting!!.childFragmentManager.findFragmentById(R.id.a8) is ErrorFragment)
        assertEquals(activity.resources.getStringArray(R.array.h)[1], connecting!!.requireView().findViewById<android.widget.TextView>(R.id.f5).text.toString())
        assertFalse((activity.deviceFinder.currentJamUpDevice as JamUpDevice?)?.isConnected == true)
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
}
