/*
 * Starts the main screen on the Menu tab through MenuScreens.openMenu, checks that the added
 * MenuFragment is visible, then taps the metronome row and expects the added BpmFragment to be
 * visible.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Menu tab opens the menu hub, whose rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class MenuHubTest {

    @Test
    fun theMenuTabListsTheHubAndARowOpensItsScreen() {
        val activity = openMenu()
        val menu = shown<MenuFragment>(activity)
        assertTrue(menu.isVisible)

        // clickRow idles the main looper after the tap, so the new screen is already added when
        // shown looks it up.
        clickRow(menu, activity.getString(R.string.title_metronome))
        assertTrue(shown<BpmFragment>(activity).isVisible)
    }
}
