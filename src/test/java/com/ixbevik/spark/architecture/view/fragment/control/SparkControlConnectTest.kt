package com.ixbevik.spark.architecture.view.fragment.control

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.binding.LottieScreenBinding
import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.ControllerScreens
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.architecture.view.activity.SparkControlConnectActivity
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import com.ixbevik.spark.architecture.model.data.footswitch.AlmeLiaFootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration

/**
 * Job 11: with the amp connected, the add-device flow's connect screen scans the controllers in range, and the one picked
 * connects; back on the main screen, its switch 2 (the default profile's second hardware preset) switches the amp's preset.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ControllerScreens.SANDBOX])
class SparkControlConnectTest {

    @After
    fun tearDown() = ControllerScreens.reset()

    @Test
    fun connectScreenOffersTheControllersFoundAndConnectsThePickedOne() {
        val main = ControllerScreens.mainWithAmp()
        val manager = ControllerScreens.manager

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
        // Swiping to the Spark Control, the one controller this amp takes.
        val sparkControl = manager.central.discoveredDevices.first { AlmeLiaFootSwitch(it).type == SparkControlType.SparkControl }
        while (binding.subtitleText.text.toString() != sparkControl.name) binding.pager.currentItem++

        binding.actionButton.performClick()
        repeat(10) { idle() }

        assertEquals(main.getString(R.string.w0), binding.titleText.text.toString())
        assertEquals(sparkControl, manager.connectedAirTurns.single())
        repeat(7) { idle() }
        assertEquals(999, shadowOf(connect).resultCode)
        assertTrue(connect.isFinishing)

        // A Spark Control's switch 2 is its port 3 (bit 2 of its digital port state): pressed and released.
        val switches = ControllerScreens.state(sparkControl)
        switches.setDigitalPortState(4)
        switches.setDigitalPortState(0)
        waitUntil { AmpStandIn.current().state["Slot/0"] == 1 }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
}
