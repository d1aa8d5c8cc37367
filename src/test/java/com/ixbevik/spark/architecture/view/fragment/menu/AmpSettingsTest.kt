package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import androidx.core.view.isVisible
import androidx.appcompat.widget.SwitchCompat
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.texts
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.AmpScreens.idle
import com.ixbevik.spark.utilities.ActionDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.amp.AmpStandIn

/** The connected amp's card opens its settings, and a setting changed there reaches the amp. */
@RunWith(RobolectricTestRunner::class)
class AmpSettingsTest {

    /** The line-out auto-mute switch of the amp's settings is written to the amp. */
    @Test
    fun aSoundSettingSwitchedOnTheAmpsPageReachesTheAmp() {
        val (activity, amp) = openAmpPage()
        val detail = shown<SparkDeviceDetailFragment>(activity)
        row(detail, activity.getString(R.string.W0)).findViewById<SwitchCompat>(R.id.switch_toggle).performClick()
        MenuScreens.waitUntil { amp.state["LineOutAutoMuted"] == true }
    }

    /** A factory reset, confirmed on the amp's page, resets the amp. */
    @Test
    fun aConfirmedFactoryResetResetsTheAmp() {
        val (activity, amp) = openAmpPage()
        amp.state["Slot/0"] = 2
        val detail = shown<SparkDeviceDetailFragment>(activity)
        clickRow(detail, activity.getString(R.string.ab))
        val confirm = detail.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        clickable(confirm.requireView(), activity.getString(R.string.eb)).performClick()
        // The amp is written on other threads, which a busy machine slows: wait for it, not a fixed time.
        MenuScreens.waitUntil { amp.state["Slot/0"] == null }
    }

    /** An auto shut-down time chosen in the power settings is written to the amp's settings. */
    @Test
    fun anAutoShutDownTimeChosenInThePowerSettingsReachesTheAmp() {
        val (activity, amp) = openAmpPage(JSONObject("{autoStandBy: 15, autoShutDown: 30, audioJackMode: 0, isVoiceGuideEnabled: false}"))
        clickRow(shown<SparkDeviceDetailFragment>(activity), activity.getString(R.string.ob))
        clickRow(shown<DevicePowerSettingFragment>(activity), activity.getString(R.string.Na))
        clickRow(shown<DeviceAutoShutDownFragment>(activity), activity.getString(R.string.Ka))
        MenuScreens.waitUntil { (amp.state["SettingInfo"] as JSONObject).getInt("autoShutDown") == 40 }
    }

    /** The amp's reported times show on the shut-down page, where 30 minutes is off while the amp stands by after 30. */
    @Test
    fun theAmpsTimesShowAndThirtyMinutesIsOffWhileItStandsByAfterThirty() {
        val (activity, _) = openAmpPage(JSONObject("{autoStandBy: 30, autoShutDown: 40, audioJackMode: 0, isVoiceGuideEnabled: false}"))
        clickRow(shown<SparkDeviceDetailFragment>(activity), activity.getString(R.string.ob))
        clickRow(shown<DevicePowerSettingFragment>(activity), activity.getString(R.string.Na))
        val page = shown<DeviceAutoShutDownFragment>(activity)
        assertTrue(row(page, activity.getString(R.string.Ka)).findViewById<View>(R.id.device_preference_badge).isVisible)
        assertFalse(row(page, activity.getString(R.string.Ja)).hasOnClickListeners())
    }

    /** The amp's page, rebuilt by the system after a page was made for another amp type, still shows the amp's settings. */
    @Test
    fun theAmpsPageRebuiltAfterAPageForAnotherTypeKeepsTheAmpsSettings() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        openAmpPage(screen = screen)
        SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.MINI)
        screen.recreate()
        repeat(2) { idle() }
        row(shown<SparkDeviceDetailFragment>(screen.get()), screen.get().getString(R.string.W0))
    }

    /** Connects a Spark 2 (reporting [settings] where given) from the main screen, then opens its card on the Menu tab. */
    private fun openAmpPage(
        settings: JSONObject? = null,
        screen: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    ): Pair<MainActivity, AmpStandIn> {
        val activity = screen.get()
        val amp = AmpScreens.connect(activity)
        settings?.let { amp.state["SettingInfo"] = it }
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        clickable(row(shown<MenuFragment>(activity), "My Spark 2"), "My Spark 2").performClick()
        repeat(2) { idle() }
        return activity to amp
    }
}
