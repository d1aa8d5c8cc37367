/*
 * Opens the about page from the Menu tab, checks that its view yd is hidden outside debug mode,
 * then turns debug mode on and reopens the page. The click on yd must now lead to the debug tools,
 * whose TUNER button opens the tuner demo. Debug mode lives in AppConfig and outlasts the test, so
 * it is switched back off afterwards.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import android.widget.Button
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.settings.AboutUs
import com.ixbevik.spark.settings.DebugConfigFragment
import com.ixbevik.spark.utilities.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The About row opens the about page; in debug mode its hidden button leads to the debug tools. */
@RunWith(RobolectricTestRunner::class)
class AboutDebugTest {

    /**
     * AppConfig's flag is global and persists across tests, so a test that fails midway must not
     * leave debug mode on.
     */
    @After
    fun leaveDebugMode() {
        // Only a toggle is available, so it is called just when the flag is on; calling it
        // unconditionally would switch debug mode on.
        if (AppConfig.isEnabled()) AppConfig.toggleEnabled()
    }

    @Test
    fun theAboutPageLeadsInDebugModeToTheDebugTools() {
        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_about_us))
        val about = shown<AboutUs>(activity)
        val debugButton = about.requireView().findViewById<View>(R.id.yd)
        // With debug mode off, yd is GONE, so it takes no clicks.
        assertEquals(View.GONE, debugButton.visibility)

        AppConfig.toggleEnabled()
        // The page is left and opened again so it is built anew with debug mode on.
        activity.supportFragmentManager.popBackStack()
        idle()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_about_us))
        shown<AboutUs>(activity).requireView().findViewById<View>(R.id.yd).performClick()
        idle()

        val debug = shown<DebugConfigFragment>(activity)
        // Finds the button by its exact text; first throws if no button reads "TUNER".
        buttons(debug.requireView()).first { it.text == "TUNER" }.performClick()
        idle()
        assertTrue(shown<TunerDemoFragment>(activity).isVisible)
    }

    /**
     * Walks the view tree depth first and collects Buttons in tree order; any Button subclass also
     * matches, and views of other kinds are skipped.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
