package com.ixbevik.spark.looper

import android.os.Looper
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 40: the player opens the creative looper, whose buttons open its mixer and its settings. */
@RunWith(RobolectricTestRunner::class)
class LooperPagesTest {

    @Test
    fun creativeLooperOpensItsMixerAndSettings() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        MidiProject.getInstance(activity)
        val player = GlobalPlayerController.getInstance()
        player.showCreativeLooper()
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<CreativeLooperPage>().single()
        assertTrue(page.isVisible)

        page.requireView().findViewById<android.view.View>(R.id.I2).performClick()
        page.requireView().findViewById<android.view.View>(R.id.og).performClick()
        idle()
        val opened = page.childFragmentManager.fragments
        assertTrue(opened.any { it is LooperMixerDialog })
        assertTrue(opened.any { it is LooperSettingPage })
        player.close()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
