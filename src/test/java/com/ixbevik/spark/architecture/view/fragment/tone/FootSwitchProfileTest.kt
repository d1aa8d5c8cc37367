package com.ixbevik.spark.architecture.view.fragment.tone

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FootSwitchPanelBinding
import app.ui.binding.ListScreenBinding2
import app.ui.binding.OverScrollListBinding
import com.almelia.atshared.ControllerScreens
import com.ixbevik.spark.R
import com.ixbevik.spark.Tone
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.model.storage.ProfileType
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.AmpScreens.idle
import com.ixbevik.spark.song.SongFragment
import injection.ProfileOptionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With a Spark Control connected, the Tone tab's profile button opens the profile panel, and the Song tab's foot-switch button follows the controller's mode
 * and battery, and opens the profile panel on the controller's first default profile; a command assigned to a switch from the command list edits it, and the
 * edit saved into another slot, then renamed, stands in the profile list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ControllerScreens.SANDBOX])
class FootSwitchProfileTest {

    @After
    fun tearDown() = ControllerScreens.reset()

    @Test
    fun theToneTabsProfileButtonOpensTheProfilePanel() {
        val main = ControllerScreens.mainWithAmp()
        ControllerScreens.addController()
        repeat(6) { idle() }
        val tone = main.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        assertEquals(View.VISIBLE, tone.binding.profileButton.visibility)
        tone.binding.profileButton.performClick()
        idle()
        assertTrue(tone.childFragmentManager.fragments.any { it is FootSwitchProfileFragment })
        // The panel reports the profile it shows, the controller's first default one, as a factory profile.
        val profiles = ViewModelProvider(main)[FootSwitchProfileViewModelImpl::class.java]
        assertEquals(ProfileType.Factory, profiles.getProfileType(profiles.getPrimaryState().value!!))
    }

    /** A controller disconnected from the app and connected again still follows its mode. */
    @Test
    fun aControllerConnectedAgainStillFollowsItsMode() {
        val main = ControllerScreens.mainWithAmp()
        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        repeat(2) { idle() }
        val peripheral = ControllerScreens.addController()
        repeat(6) { idle() }
        ViewModelProvider(main)[FootSwitchConnectionViewModelImpl::class.java].disconnect()
        repeat(6) { idle() }
        ControllerScreens.manager.retryAlmeLiaConnection(peripheral).blockingGet()
        repeat(6) { idle() }
        ControllerScreens.state(peripheral).setDeviceMode(2)
        repeat(2) { idle() }
        val songs = main.supportFragmentManager.fragments.filterIsInstance<SongFragment>().single()
        DataBindingUtil.getBinding<OverScrollListBinding>(songs.requireView())!!.footSwitchButton.performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is ProfileOptionDialog })
    }

    @Test
    fun aCommandAssignedToASwitchIsSavedRenamedAndListed() {
        val main = ControllerScreens.mainWithAmp()
        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        repeat(2) { idle() }
        val controller = ControllerScreens.state(ControllerScreens.addController())
        repeat(6) { idle() }
        val songs = main.supportFragmentManager.fragments.filterIsInstance<SongFragment>().single()
        val button = DataBindingUtil.getBinding<OverScrollListBinding>(songs.requireView())!!.footSwitchButton
        assertEquals(View.VISIBLE, button.visibility)
        // The controller switched to its second mode: the button offers the profile options instead of the panel.
        controller.setDeviceMode(2)
        repeat(2) { idle() }
        button.performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is ProfileOptionDialog })
        // Back in its first mode, with its battery running low: the panel opens and warns of it.
        controller.setDeviceMode(1)
        controller.setBatteryLevel(5)
        repeat(2) { idle() }
        button.performClick()
        idle()
        val panel = songs.childFragmentManager.fragments.single { it.isAdded } as FootSwitchProfileFragment
        val view = FootSwitchPanelBinding.bind(panel.requireView())
        assertEquals("1. Profile 1", view.footerText.text.toString())
        assertEquals(View.VISIBLE, view.batteryGroup.visibility)

        // Switch one takes the second hardware preset, moved from switch two once confirmed.
        view.footSwitchOne.performClick()
        idle()
        val commands = panel.childFragmentManager.fragments.single { it is FootSwitchCommandListFragment }
        MenuScreens.clickRow(commands, main.getString(R.string.yd))
        val conflict = commands.childFragmentManager.fragments.last { it.isAdded }
        MenuScreens.clickable(conflict.requireView(), main.getString(R.string.ke)).performClick()
        idle()
        ListScreenBinding2.bind(commands.requireView()).titleText.performClick()
        idle()
        assertEquals(View.VISIBLE, view.editingMark.visibility)

        // Saved into slot two (as the save dialog does with the name given), then renamed.
        val profiles = ViewModelProvider(main)[FootSwitchProfileViewModelImpl::class.java]
        profiles.setProfileAt(2, profiles.getActiveProfile()!!.copy(name = "Lead"))
        val saved = profiles.getProfileList().single { it.order == 2 }
        assertEquals("switchHwPreset2", saved.switch1Action)
        profiles.renameProfile(saved.id, "Crunch")
        view.divider.performClick()
        idle()
        val list = panel.childFragmentManager.fragments.single { it is FootSwitchProfileListFragment && it.isAdded }
        assertTrue(MenuScreens.listTexts(list).toString(), MenuScreens.listTexts(list).any { "Crunch" in it })
    }
}
