package com.ixbevik.spark.architecture.view.fragment.control

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.binding.LottieScreenBinding
import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.ControllerScreens
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.AddDeviceFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.architecture.view.activity.SparkControlConnectActivity
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import com.ixbevik.spark.architecture.model.data.footswitch.AlmeLiaFootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.ble.JamUpConst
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
 * With the amp connected, the add-device flow's connect screen scans the controllers in range, and the one
 * picked connects; back on the main screen, its switches act as its profile gives them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ControllerScreens.SANDBOX])
class SparkControlConnectTest {

    @After
    fun tearDown() = ControllerScreens.reset()

    /** A Spark Control's switch 2 (the default profile's second hardware preset) switches the amp's preset. */
    @Test
    fun connectScreenOffersTheControllersFoundAndConnectsThePickedOne() {
        val main = ControllerScreens.mainWithAmp()
        val intent = Intent(main, SparkControlConnectActivity::class.java).putExtra("key_device_type", AddDeviceType.SparkControl)
        val sparkControl = connect(intent, SparkControlType.SparkControl)

        // A Spark Control's switch 2 is its port 3 (bit 2 of its digital port state): pressed and released.
        val switches = ControllerScreens.state(sparkControl)
        switches.setDigitalPortState(4)
        switches.setDigitalPortState(0)
        waitUntil { AmpStandIn.current().state["Slot/0"] == 1 }
    }

    /**
     * With a Spark MINI connected, the Menu's amp card offers the controllers, and Spark Control X opens the connect
     * screen, which offers the Control X in range; it connects as one, its LEDs lit from its profile, and its switch A (the
     * default profile's previous hardware preset) steps the amp from its first preset back to its fourth.
     */
    @Test
    fun aSparkControlXPickedFromTheMenuConnectsAsOne() {
        val main = ControllerScreens.mainWithAmp(JamUpConst.SparkType.SPARK_MINI.value, "S10000123456")
        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        val menu = MenuScreens.shown<MenuFragment>(main)
        val card = JamUpConst.SparkType.SPARK_MINI.defaultName()
        waitUntil { MenuScreens.listTexts(menu).contains(card) }
        MenuScreens.row(menu, card).findViewById<View>(R.id.Ah).performClick()
        idle()
        MenuScreens.row(MenuScreens.shown<AddDeviceFragment>(main), "Spark Control X").findViewById<View>(R.id.D).performClick()
        idle()
        val controlX = connect(shadowOf(main).nextStartedActivity, SparkControlType.SparkControlX)

        // Its LEDs are written on connect: the app's writes on its command characteristic are LED commands (0x01).
        val switches = ControllerScreens.state(controlX)
        waitUntil { switches.lastIxbeVikData?.first() == 1.toByte() }
        // A Control X's switch A is its port 3 (bit 2 of its digital port state): pressed and released.
        switches.setDigitalPortState(4)
        switches.setDigitalPortState(0)
        waitUntil { AmpStandIn.current().state["Slot/0"] == 3 }
    }

    /**
     * Opens the add-device flow's connect screen with [intent]; it scans the controllers in range and offers them all. Picks
     * the first of [type], connects it and answers it once the screen has closed.
     */
    private fun connect(intent: Intent, type: SparkControlType): AlmeLiaPeripheral {
        val manager = ControllerScreens.manager
        val connect = ControllerScreens.open(Robolectric.buildActivity(SparkControlConnectActivity::class.java, intent))
        repeat(8) { idle() }
        val screen = connect.supportFragmentManager.fragments.single() as SparkControlConnectFragment
        val binding = DataBindingUtil.getBinding<LottieScreenBinding>(screen.requireView())!!
        val found = manager.central.discoveredDevices.map { (it as AlmeLiaPeripheral).name }
        assertEquals(found.size, binding.pager.adapter!!.count)
        assertEquals(View.VISIBLE, binding.actionButton.visibility)
        val controller = manager.central.discoveredDevices.first { AlmeLiaFootSwitch(it).type == type }
        while (binding.subtitleText.text.toString() != controller.name) binding.pager.currentItem++

        binding.actionButton.performClick()
        repeat(10) { idle() }

        assertEquals(connect.getString(R.string.w0), binding.titleText.text.toString())
        assertEquals(controller, manager.connectedAirTurns.single())
        repeat(7) { idle() }
        assertEquals(999, shadowOf(connect).resultCode)
        assertTrue(connect.isFinishing)
        return controller
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
}
