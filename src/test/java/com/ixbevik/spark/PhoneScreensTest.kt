package com.ixbevik.spark

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.ui.binding.RecyclerPanelBindingBase
import com.google.android.material.tabs.TabLayout
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.videorecording.VideoRecordingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The screens a user reaches from the start on a 360 x 740 dp phone, drawn natively, each reached by a
 * finger's tap: the sign-in that the start opens, the first screen and its effect pages, each tab and what the
 * Menu's rows open. No control or text on them is 0 px, off the window or under another view.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Screens.PHONE)
class PhoneScreensTest {

    @Test
    fun theScreensFromTheStartAreUsableByTouch() {
        val activity = Screens.start() as MainActivity
        val signIn = open(shadowOf(activity).nextStartedActivity)
        usable(signIn.window.decorView, "sign-in")
        signIn.finish()

        val root = activity.window.decorView
        usable(root, "start")
        // The Tone tab's effect pages, each chosen by a tap on its tab.
        val effects = activity.findViewById<TabLayout>(R.id.Dg)
        for (tab in 0 until effects.tabCount) {
            Screens.tap(effects.getTabAt(tab)!!.view)
            assertEquals(tab, activity.findViewById<ViewPager>(R.id.l7).currentItem)
            usable(root, "effect page $tab")
        }
        for (page in BottomNavigationPage.values()) {
            Screens.tap(activity.findViewById(page.menuId))
            if (page == BottomNavigationPage.VideoRecording) {
                // The Video tab opens the recorder as a screen of its own; the user grants the camera and microphone.
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(VideoRecordingActivity::class.java.name, started.component!!.className)
                shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                val recorder = open(started)
                usable(recorder.window.decorView, "recorder")
                recorder.finish()
                continue
            }
            assertEquals(page.name, page.menuId, activity.binding.bottomNavigation.selectedItemId)
            usable(root, page.name)
        }

        // The Menu tab is shown last: each of its rows opens its screen by a tap, and back closes it.
        val menu = MenuScreens.shown<MenuFragment>(activity)
        val rows = DataBindingUtil.getBinding<RecyclerPanelBindingBase>(menu.requireView())!!.recyclerView
        for (row in 0 until rows.childCount) {
            Screens.tap(rows.getChildAt(row))
            usable(root, "menu row $row")
            activity.onBackPressedDispatcher.onBackPressed()
            Screens.idle()
        }
    }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            .also { Screens.idle() }

    /** Draws the screen to target/screens/ and, where a control or text can't be used, prints its views first. */
    private fun usable(root: View, screen: String) {
        Screens.picture(root, screen.replace(' ', '-'))
        val faults = Screens.faults(root)
        if (faults.isNotEmpty()) Screens.print(root)
        assertEquals(screen, emptyList<String>(), faults)
    }
}
