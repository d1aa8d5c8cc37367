package com.ixbevik.spark.aijam

import android.os.Looper
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 37: a saved smart jam opens the MIDI player on the smart jam's project (a quick jam plays the quick jam store). */
@RunWith(RobolectricTestRunner::class)
class SmartJamTest {

    @Test
    fun smartJamPlaysItsProjectInTheMidiPlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        val project = MidiProject.getInstance(activity)
        val player = GlobalPlayerController.getInstance()
        player.prepareAndShowMidiPlayer(true, DrummerConfig.fromDrummer(Drummer.Charles)?.value() ?: "Pop", true, true)
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is MidiPlayerPage })
        assertEquals(GlobalPlayerController.PlayerType.MidiPlayer, player.playerType)
        assertSame(project, MidiPlayer.getInstance().getProvider())
        player.close()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
