package com.ixbevik.spark.looper

import android.view.View
import backend.BackendRule
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.rows
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.song.SongFragment
import com.ixbevik.spark.utilities.AppConfig
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 40: with a looper amp connected and its audio paired, the Song tab's looper row opens the quick
 * looper (free mode).
 */
@RunWith(RobolectricTestRunner::class)
class LooperTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theSongTabsLooperRowOpensTheQuickLooper() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AmpScreens.connect(activity).setAudioConnected(true)
        // The build's LiveJam content is built in (else the Song tab first offers its asset pack's download).
        AppConfig.builtInLiveJam = true
        try {
            activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
            idle()
            val song = shown<SongFragment>(activity)
            fun freeMode() = rows(song).firstNotNullOfOrNull { it.findViewById<View>(R.id.f8) }
            waitUntil { freeMode() != null }
            freeMode()!!.performClick()
            waitUntil { activity.supportFragmentManager.fragments.any { it is QuickLooperPage && it.isVisible } }
        } finally {
            AppConfig.builtInLiveJam = false
            GlobalPlayerController.getInstance().close()
            activity.deviceFinder.currentJamUpDevice?.disconnect()
            idle()
        }
    }
}
