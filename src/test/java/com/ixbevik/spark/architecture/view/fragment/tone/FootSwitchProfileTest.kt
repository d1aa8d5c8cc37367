package com.ixbevik.spark.architecture.view.fragment.tone

import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.binding.OverScrollListBinding
import com.almelia.atshared.ControllerScreens
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.ble.AmpScreens.idle
import com.ixbevik.spark.song.SongFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 13: with a controller connected, the Song tab shows its foot-switch button, which opens the foot-switch profile panel. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ControllerScreens.SANDBOX])
class FootSwitchProfileTest {

    @After
    fun tearDown() = ControllerScreens.reset()

    @Test
    fun theSongTabsFootSwitchButtonOpensTheProfilePanel() {
        val main = ControllerScreens.mainWithAmp()
        ControllerScreens.addController()
        repeat(4) { idle() }

        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        repeat(2) { idle() }
        val songs = main.supportFragmentManager.fragments.filterIsInstance<SongFragment>().single()
        val button = DataBindingUtil.getBinding<OverScrollListBinding>(songs.requireView())!!.footSwitchButton
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        idle()
        assertTrue(songs.childFragmentManager.fragments.single { it.isAdded } is FootSwitchProfileFragment)
    }
}
