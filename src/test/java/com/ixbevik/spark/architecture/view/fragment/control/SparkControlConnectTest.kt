package com.ixbevik.spark.architecture.view.fragment.control

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.binding.LottieScreenBinding
import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.StoredAlmeLiaConnectionManager
import com.almelia.atshared.storage.SharedPreferencesDataStore
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.activity.SparkControlConnectActivity
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.utilities.AppConfig
import component.AirTurnComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration

/** Job 11: with the amp connected, the add-device flow's connect screen scans the controllers in range, and the one picked connects. */
@RunWith(RobolectricTestRunner::class)
class SparkControlConnectTest {

    @After
    fun tearDown() {
        AppConfig.isDebugMode = false
    }

    @Test
    fun connectScreenOffersTheControllersFoundAndConnectsThePickedOne() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        // The controllers in range: the controller SDK on its mock client (as in ControllerScanTest).
        val manager = StoredAlmeLiaConnectionManager.getInstance()
        manager.start(SharedPreferencesDataStore(app), app, AirTurnComponent::class.java, true).blockingAwait()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // What MainActivity is to do at its start (asked of the lead): bind the controllers to the app.
        main.footSwitchRepository.bindActivity(main)
        AmpStandIn.install(main, JamUpConst.SparkType.SPARK_2.value, "S20000123456")
        main.showConnectPopup("Test")
        idle()
        (main.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog)
            .requireView().findViewById<View>(R.id.close_button).performClick()
        repeat(20) { idle() }
        // The mock controllers name no Spark Control model: the debug setting lets the amp take any controller.
        AppConfig.isDebugMode = true

        val connect = Robolectric.buildActivity(
            SparkControlConnectActivity::class.java,
            Intent(main, SparkControlConnectActivity::class.java).putExtra("key_device_type", AddDeviceType.SparkControl)
        ).setup().get()
        repeat(8) { idle() }
        val screen = connect.supportFragmentManager.fragments.single() as SparkControlConnectFragment
        val binding = DataBindingUtil.getBinding<LottieScreenBinding>(screen.requireView())!!
        val found = manager.central.discoveredDevices.map { (it as AlmeLiaPeripheral).name }
        assertEquals(found.size, binding.pager.adapter!!.count)
        assertEquals(View.VISIBLE, binding.actionButton.visibility)

        binding.actionButton.performClick()
        repeat(10) { idle() }

        assertEquals(main.getString(R.string.w0), binding.titleText.text.toString())
        assertTrue(manager.connectedAirTurns.single().name == binding.subtitleText.text.toString())
        repeat(7) { idle() }
        assertEquals(999, shadowOf(connect).resultCode)
        assertTrue(connect.isFinishing)
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
}
