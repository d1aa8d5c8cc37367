package com.ixbevik.spark.ble

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.widget.showFirmwareUpdatingPopup
import com.ixbevik.spark.architecture.view.widget.showUpdatePromptOrInstall
import org.json.JSONArray
import org.json.JSONObject
import app.ui.binding.OnboardingBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The firmware update of an amp on old firmware, on mains power and with no Wi-Fi set, asks to update, then
 * opens the amp's Wi-Fi setup, which provisions the amp's Wi-Fi chip with a network that the phone sees; reconnected,
 * the amp updates itself over it to the newest firmware.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun updateConfirmedOnAnAmpWithoutWifiProvisionsItsWifiAndUpdatesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(main)
        amp.state["SystemInfo"] = JSONObject().put("acState", 1)
        amp.state["FirmwareVersion"] = JSONArray(listOf(0, 9, 8, 3))
        shadowOf(main.getSystemService(WifiManager::class.java)).setScanResults(listOf(ScanResult().apply { SSID = "Home"; capabilities = "[ESS]" }))

        // What the amp's device page does from its firmware row; the prompt's default button (a composable) runs its action.
        main.showUpdatePromptOrInstall(main.deviceFinder, allowDismiss = true)
        popup(main, R.string.K1).appearance.onAction!!.invoke()
        repeat(2) { AmpScreens.idle() }

        val wifi = main.supportFragmentManager.findFragmentByTag("WifiConnection from FW Update") as WifiConnectionPage
        OnboardingBinding.bind(wifi.requireView()).primaryButton.performClick()
        repeat(4) { AmpScreens.idle() }
        // The amp's Wi-Fi chip lists the networks; the open one needs no password.
        MenuScreens.clickRow(MenuScreens.allFragments(main.supportFragmentManager.fragments).filterIsInstance<WifiApListFragment>().single(), "Home")

        // Provisioned, the amp is reconnected, still on its old firmware, and now on Wi-Fi: the update is offered and runs.
        popup(main, R.string.E6).appearance.onAction!!.invoke()
        popup(main, R.string.r6)
        assertEquals("[1,0,0,0]", amp.state["FirmwareVersion"].toString())
    }

    /** The amp drops its link while the app is in the background during an update: the updating popup closes. */
    @Test
    fun theUpdatingPopupClosesWhenTheAmpIsLostInTheBackground() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        AmpScreens.connect(main)
        val updating = main.showFirmwareUpdatingPopup(main.deviceFinder)
        AmpScreens.idle()

        screen.pause().stop()
        (main.deviceFinder.currentJamUpDevice as JamUpDevice).disconnect()
        repeat(6) { AmpScreens.idle() }
        assertFalse(updating.isAdded)
    }

    /** The update prompt open when the screen turns closes (the turned screen has no texts or actions for it) instead of crashing. */
    @Test
    fun theUpdatePromptOpenWhenTheScreenTurnsCloses() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val amp = AmpScreens.connect(screen.get())
        amp.state["SystemInfo"] = JSONObject().put("acState", 1)
        amp.state["FirmwareVersion"] = JSONArray(listOf(0, 9, 8, 3))
        screen.get().showUpdatePromptOrInstall(screen.get().deviceFinder, allowDismiss = true)
        popup(screen.get(), R.string.K1)

        screen.recreate()
        AmpScreens.idle()
        assertTrue(MenuScreens.allFragments(screen.get().supportFragmentManager.fragments).filterIsInstance<Popup2BtnsAndIconFragment>().none { it.isAdded })
    }

    /** Runs the clock until the popup titled [title] shows. */
    private fun popup(main: MainActivity, title: Int): Popup2BtnsAndIconFragment {
        repeat(60) {
            AmpScreens.idle()
            MenuScreens.allFragments(main.supportFragmentManager.fragments).filterIsInstance<Popup2BtnsAndIconFragment>()
                .firstOrNull { it.isAdded && it.appearance.title == main.getString(title) }?.let { return it }
        }
        throw AssertionError("no popup " + main.getString(title))
    }
}
