package com.ixbevik.spark.ble

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.widget.showUpdatePromptOrInstall
import org.json.JSONObject
import app.ui.binding.OnboardingBinding
import org.junit.Assert.assertEquals
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 10: the amp's firmware update, on mains power and with no Wi-Fi set, asks to update, then opens the amp's Wi-Fi setup, which puts the amp's Wi-Fi chip in provisioning. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun updateConfirmedOnAnAmpWithoutWifiOpensItsWifiSetup() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(main)
        amp.state["SystemInfo"] = JSONObject().put("acState", 1)

        // What the amp's device page does from its firmware row.
        main.showUpdatePromptOrInstall(main.deviceFinder, allowDismiss = true)
        AmpScreens.idle()
        val prompt = MenuScreens.allFragments(main.supportFragmentManager.fragments).filterIsInstance<Popup2BtnsAndIconFragment>().single()
        assertEquals(main.getString(R.string.D6), prompt.appearance.actionTitle)
        // Its default button (a composable) runs the popup's action.
        prompt.appearance.onAction!!.invoke()
        repeat(2) { AmpScreens.idle() }

        val wifi = main.supportFragmentManager.findFragmentByTag("WifiConnection from FW Update") as WifiConnectionPage
        // Searching for the amp's Wi-Fi chip turns on its provisioning advertisement.
        OnboardingBinding.bind(wifi.requireView()).tertiaryButton.performClick()
        repeat(4) { AmpScreens.idle() }
        assertEquals(true, amp.state["WifiProvisioningBLE"])
    }
}
