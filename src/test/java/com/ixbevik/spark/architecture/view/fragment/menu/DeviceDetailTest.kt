package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.texts
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.utilities.getRequiredPermissions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration
import com.ixbevik.spark.MainActivity

/** Job 6: the menu's card of a connected amp opens its details, where the amp is renamed. */
@RunWith(RobolectricTestRunner::class)
class DeviceDetailTest {

    @Test
    fun theAmpsCardOpensItsDetailsWhereItIsRenamed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*getRequiredPermissions())
        AmpStandIn.install(app, JamUpConst.SparkType.SPARK_2.value, "S20000123456")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.showConnectPopup("Test")
        idle()
        (activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog)
            .requireView().findViewById<View>(R.id.close_button).performClick()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100) }

        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        val menu = shown<MenuFragment>(activity)
        clickable(row(menu, "My Spark 2"), "My Spark 2").performClick()
        idle()

        val detail = shown<SparkDeviceDetailFragment>(activity)
        MenuScreens.clickRow(detail, "My Spark 2")
        val rename = shown<NameEditFragment>(activity).requireView()
        rename.findViewById<EditText>(R.id.edit_text).setText("Stage amp")
        rename.findViewById<View>(R.id.done_text).performClick()
        idle()
        assertEquals("Stage amp", detail.savedDeviceRepository.getSavedDevices().single().name)
    }

    /** The innermost view under [view] that takes taps and shows [text]. */
    private fun clickable(view: View, text: String): View =
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).map { group.getChildAt(it) } }
            ?.firstOrNull { texts(it).contains(text) }?.let { runCatching { clickable(it, text) }.getOrNull() }
            ?: view.takeIf { it.hasOnClickListeners() } ?: throw NoSuchElementException()
}
