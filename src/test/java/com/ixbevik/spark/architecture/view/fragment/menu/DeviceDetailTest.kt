package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.platform.app.InstrumentationRegistry
import app.ui.binding.PresetBaseBinding2
import backend.BackendRule
import backend.BackendServer
import backend.HardwareRoutes
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.hwregistration.HwRegisterPage
import com.ixbevik.spark.hwregistration.HwRegistrationModel
import com.ixbevik.spark.onboarding.OnBoardingTutorialDialog
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.getRequiredPermissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceDetailTest {

    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    /** The menu's card of a connected amp opens its details, where the amp is renamed. */
    @Test
    fun theAmpsCardOpensItsDetailsWhereItIsRenamed() {
        val activity = startWithAmp()
        val detail = openAmpCard(activity)
        MenuScreens.clickRow(detail, CARD)
        val rename = shown<NameEditFragment>(activity).requireView()
        rename.findViewById<EditText>(R.id.edit_text).setText("Stage amp")
        rename.findViewById<View>(R.id.done_text).performClick()
        idle()
        assertEquals("Stage amp", detail.savedDeviceRepository.getSavedDevices().single().name)
    }

    /** Signed in, the card finds the amp unregistered; its serial row opens the registration, which registers it to the account. */
    @Test
    fun theCardsSerialRowRegistersTheAmpToTheAccount() {
        val activity = startWithAmp()
        val user = CloudScreens.signIn(activity, "Ada Lovelace")
        val detail = openAmpCard(activity)
        MenuScreens.waitUntil { HwRegistrationModel.state.value == HwRegistrationModel.HwRegistrationState.NotRegistered }
        MenuScreens.clickRow(detail, SERIAL)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HwRegisterPage::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(HwRegisterPage::class.java, started).setup().get()
        idle()
        val root = (page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        var node: SemanticsNode? = all(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == page.getString(R.string.h2) } }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()

        // The tap's Registering state starts the registration at the next frame: the wait runs the main looper's clock.
        val held = CloudScreens.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); BackendServer.store.find(HardwareRoutes.REGISTRATIONS, SERIAL, "sn") }
        assertEquals(user, held.get("owner").asString)
        // The registered page closes itself after its two seconds of the main looper's clock.
        CloudScreens.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); page.isFinishing.takeIf { it } }
    }

    /** The card's forget row, confirmed, forgets the amp: it leaves the saved devices, is disconnected, and the Menu lists it no more. */
    @Test
    fun theCardsForgetRowForgetsTheAmp() {
        val activity = startWithAmp()
        val detail = openAmpCard(activity)
        MenuScreens.clickRow(detail, activity.getString(R.string.u8))
        val confirm = detail.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        (confirm.mBinding as PresetBaseBinding2).secondaryButton.performClick()
        MenuScreens.waitUntil { !activity.deviceFinder.isConnected }
        assertTrue(detail.savedDeviceRepository.getSavedDevices().isEmpty())
        // The Bluetooth audio dialog that follows goes back to the Menu.
        val audio = detail.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().first { it.isAdded }
        clickable(audio.requireView(), activity.getString(R.string.n8)).performClick()
        idle()
        assertFalse(MenuScreens.listTexts(shown<MenuFragment>(activity)).contains(CARD))
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** The main screen, with a Spark 2 in range, its Bluetooth permissions granted. */
    private fun startWithAmp(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*getRequiredPermissions())
        AmpStandIn.install(app, JamUpConst.SparkType.SPARK_2.value, SERIAL)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The pairing tutorial: with a Spark 2 connected, the card's controller button offers the controllers; Spark Control X shows how to pair it with a Spark 2. */
    @Test
    fun theCardsControllerButtonShowsTheControllersTutorialForTheAmp() {
        val activity = startWithAmp()
        openControllersTutorial(activity)
        assertTrue(shown<OnBoardingTutorialDialog>(activity).isAdded)
    }

    /** The Spark 2's controller tutorial, open when the system ends the app and restores it, shows the Spark 2's page again, whose button closes it. */
    @Test
    fun theControllersTutorialRestoredAfterTheAppWasEndedShowsTheAmpsPage() {
        val activity = startWithAmp()
        openControllersTutorial(activity)
        val saved = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, it) }
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        repeat(2) { idle() }
        val tutorial = shown<OnBoardingTutorialDialog>(restored)
        assertTrue(MenuScreens.texts(tutorial.requireView()).contains(restored.getString(R.string.Be)))
        clickable(tutorial.requireView(), restored.getString(R.string.Ae)).performClick()
        idle()
        assertFalse(tutorial.isAdded)
    }

    /** Connects the amp, then opens Spark Control X's pairing tutorial from the card's controller button. */
    private fun openControllersTutorial(activity: MainActivity) {
        row(connectAndOpenMenu(activity), CARD).findViewById<View>(R.id.Ah).performClick()
        idle()
        row(shown<AddDeviceFragment>(activity), "Spark Control X").findViewById<View>(R.id.D).performClick()
        idle()
    }

    /** Connects the amp from the connect popup, then taps its card on the Menu tab. */
    private fun openAmpCard(activity: MainActivity): SparkDeviceDetailFragment {
        clickable(row(connectAndOpenMenu(activity), CARD), CARD).performClick()
        idle()
        return shown<SparkDeviceDetailFragment>(activity)
    }

    /** Connects the amp from the connect popup and opens the Menu tab. */
    private fun connectAndOpenMenu(activity: MainActivity): MenuFragment {
        activity.showConnectPopup("Test")
        idle()
        (activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog)
            .requireView().findViewById<View>(R.id.close_button).performClick()
        AmpScreens.awaitConnected(activity)

        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        return shown<MenuFragment>(activity).also { menu -> MenuScreens.waitUntil { MenuScreens.listTexts(menu).contains(CARD) } }
    }

    private companion object {
        const val SERIAL = "S20000123456"
        /** The name the app gives a newly connected Spark 2. */
        const val CARD = "My Spark 2"
    }
}
