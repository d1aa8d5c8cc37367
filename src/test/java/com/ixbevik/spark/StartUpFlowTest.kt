package com.ixbevik.spark

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.PgNewsFragment
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.hwregistration.HwRegisterPage
import com.ixbevik.spark.oauth.OAuthWebViewActivity
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn

/**
 * The start-up flow of a user who is not signed in: the sign-in, then the amp's connect dialog, then
 * the unread news and the Tone tab, or the registration prompt for the serial the flow asks it of.
 */
@RunWith(RobolectricTestRunner::class)
class StartUpFlowTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    /** Starts the main screen signed out, signs in on the page it opens, and connects the amp from the dialog that follows. */
    private fun signInAndConnect(serial: String, beforeConnecting: (MainActivity) -> Unit = {}): MainActivity {
        val activity = CloudScreens.mainScreen()
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(OAuthWebViewActivity::class.java.name, signIn.component?.className)
        // The web sign-in page answers with a token of the backend's user.
        val user = CloudScreens.account("Ada", "ada@example.com")
        BackendServer.store.add("/accounts/tokens", JsonObject().apply {
            addProperty("token", "t-ada")
            addProperty("user_id", user)
        }, "token")
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("token", "t-ada"))

        val dialog = CloudScreens.await { activity.supportFragmentManager.findFragmentByTag("HWConnection") as? HardwareConnectionDialog }
        beforeConnecting(activity)
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        AmpStandIn.install(activity, JamUpConst.SparkType.SPARK_2.value, serial)
        CloudScreens.await { dialog.view }.findViewById<View>(R.id.close_button).performClick()
        AmpScreens.awaitConnected(activity)
        return activity
    }

    @Test
    fun theAmpConnectedAfterTheSignInLeadsToTheNewsThenTheToneTab() {
        BackendServer.store.add("/v1/news", JsonObject().apply {
            addProperty("_id", "n1")
            addProperty("title", "Some news")
            addProperty("content", "text")
            addProperty("image", "")
            addProperty("start_time", "2026-01-05T10:00:00.000Z")
            addProperty("message_type", "marketing")
        }, "_id")
        val activity = signInAndConnect("S20000123456") {
            // The welcome was shown at an earlier start (the news step follows it), and the user is on another tab.
            it.userProfileStore.setWelcomeShown(true)
            it.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        }

        val news = CloudScreens.await { CloudScreens.all(activity.supportFragmentManager).filterIsInstance<PgNewsFragment>().firstOrNull() }
        news.dismiss()
        CloudScreens.await { activity.binding.bottomNavigation.selectedItemId.takeIf { it == BottomNavigationPage.Tone.menuId } }
    }

    @Test
    fun anAmpOfTheSerialTheFlowAsksAboutGetsTheRegistrationPrompt() {
        val activity = signInAndConnect("IR121G11400008A")
        val prompt = CloudScreens.await { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == HwRegisterPage::class.java.name } }
        assertEquals("Onboarding", prompt.getStringExtra("From"))
    }
}
