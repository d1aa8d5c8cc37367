/*
 * Opens the Menu, taps the settings button to show PreferencesFragment, flips the toggle row's
 * switch, and reads the stored value through the fragment's preferenceStorage before and after.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import android.widget.CompoundButton
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu's settings button opens the preferences, and their toggle is kept in the app's preferences. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    @Test
    fun theSettingsButtonOpensThePreferencesWhoseToggleIsKept() {
        val activity = openMenu()
        activity.findViewById<View>(R.id.ng).performClick()
        idle()
        val preferences = shown<PreferencesFragment>(activity)
        // The value is read before the tap, so the test holds from either start: true must become
        // false and false must become true.
        val before = preferences.preferenceStorage.isEnabled()

        row(preferences, activity.getString(R.string.pref_toggle)).findViewById<CompoundButton>(R.id.preference_switch).performClick()
        idle()
        assertEquals(!before, preferences.preferenceStorage.isEnabled())
    }
}
