package com.ixbevik.spark.architecture.view.fragment.menu

import android.bluetooth.BluetoothProfile
import android.view.View
import android.widget.TextView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.ble.ConnectAudioFragment
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.utilities.getRequiredPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn

@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {

    /** The menu's add button lists the amp models; picking one starts its connection steps. */
    @Test
    fun theAddButtonListsTheModelsAndAPickedAmpStartsItsConnection() {
        val activity = pickModel(JamUpConst.SparkType.SPARK_2)
        assertTrue(listTexts(shown<AddDeviceFragment>(activity)).contains(JamUpConst.SparkType.SPARK_40.value))
        assertTrue(shown<ConnectAudioFragment>(activity).isAdded)
    }

    /** The audio step follows the amp's Bluetooth audio link as it is paired, then hands on to the amp's connection. */
    @Test
    fun theAudioStepFollowsTheAmpsAudioLink() {
        val activity = pickModel(JamUpConst.SparkType.SPARK_40)
        val audio = shown<ConnectAudioFragment>(activity).requireView()
        val title = audio.findViewById<TextView>(R.id.f5)
        assertEquals(activity.getString(R.string.audio_disconnected_title), title.text)

        AmpStandIn.current().setAudioConnected(true)
        MenuScreens.waitUntil { title.text == activity.getString(R.string.audio_connected_title) }
        assertEquals(BluetoothProfile.STATE_CONNECTED, activity.a2dpState)

        audio.findViewById<View>(R.id.p2).performClick()
        idle()
        assertTrue(shown<HardwareConnectionDialog>(activity).isAdded)
    }

    /** Opens the add-device list from the Menu tab, with an amp of [model] in range and its Bluetooth permissions granted, and picks [model]. */
    private fun pickModel(model: JamUpConst.SparkType): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*getRequiredPermissions())
        AmpStandIn.install(app, model.value, "S20000123456")
        val activity = openMenu()
        shown<MenuFragment>(activity).requireView().findViewById<View>(R.id.x).performClick()
        idle()
        row(shown<AddDeviceFragment>(activity), model.value).findViewById<View>(R.id.D).performClick()
        idle()
        return activity
    }
}
