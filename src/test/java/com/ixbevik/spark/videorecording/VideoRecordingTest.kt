package com.ixbevik.spark.videorecording

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.navigation.Navigation
import android.widget.TextView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 47 and 48: the Video tab opens the recorder, whose record button starts the count-down; its music page offers imported music and saved jams. */
@RunWith(RobolectricTestRunner::class)
class VideoRecordingTest {

    @Test
    fun videoTabOpensTheRecorderAndRecordCountsDown() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.VideoRecording.menuId
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoRecordingActivity::class.java.name, intent.component!!.className)

        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(VideoRecordingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nk, Navigation.findNavController(activity, R.id.b8).currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.u).visibility)

        // The record button starts the count-down from 3, shown in place of the "add music" button.
        activity.findViewById<View>(R.id.u3).performClick()
        val countdown = activity.findViewById<TextView>(R.id.L4)
        val end = System.currentTimeMillis() + 5_000
        while (countdown.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("3", countdown.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.u).visibility)
    }

    @Test
    fun addMusicOpensTheImportAndJamTabs() {
        val activity = Robolectric.buildActivity(VideoRecordingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // "Add music" opens the music page: imported music, then the saved jams.
        activity.findViewById<View>(R.id.u).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.music_container, Navigation.findNavController(activity, R.id.b8).currentDestination!!.id)
        val tabs = activity.findViewById<ViewPager>(R.id.view_pager).adapter!!
        assertEquals(listOf("music_tab_import", "music_tab_jam"), (0 until tabs.count).map { tabs.getPageTitle(it).toString() })
    }
}
