package com.ixbevik.spark.architecture.view.fragment.tone

import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.ui.binding.FootSwitchPanelBinding
import app.ui.binding.OverScrollListBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.song.SongFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 13: the Song tab's foot-switch button opens the foot-switch profile panel. */
@RunWith(RobolectricTestRunner::class)
class FootSwitchProfileTest {

    @Test
    fun theSongTabsFootSwitchButtonOpensTheProfilePanel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        idle()
        val songs = activity.supportFragmentManager.fragments.filterIsInstance<SongFragment>().single()

        DataBindingUtil.getBinding<OverScrollListBinding>(songs.requireView())!!.footSwitchButton.performClick()
        idle()
        val panel = songs.childFragmentManager.fragments.single() as FootSwitchProfileFragment
        val binding = FootSwitchPanelBinding.bind(panel.requireView())
        binding.footSwitchOne.performClick()
        idle()
        println("FRAGS " + MenuScreens.allFragments(activity.supportFragmentManager.fragments))
        val list = MenuScreens.allFragments(activity.supportFragmentManager.fragments).filterIsInstance<FootSwitchCommandListFragment>().single()
        println("TEXTS " + MenuScreens.listTexts(list))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
