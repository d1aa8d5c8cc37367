package com.ixbevik.spark.aijam

import android.os.Looper
import com.ixbevik.aijam.Genre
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

/** Job 38: a quick jam plays its genre's groove from the quick jam store in the MIDI player; an unknown genre plays Pop. */
@RunWith(RobolectricTestRunner::class)
class QuickJamTest {

    @Test
    fun quickJamShowsTheMidiPlayerWithItsGenre() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        MidiProject.getInstance(activity)
        val player = GlobalPlayerController.getInstance()
        player.startQuickJam("Rock", activity)
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is MidiPlayerPage })
        assertEquals(GlobalPlayerController.PlayerType.MidiPlayer, player.playerType)
        val store = QuickJamStore.get(activity)
        assertSame(store, MidiPlayer.getInstance().getProvider())
        assertEquals(Genre.Rock, store.genre)

        player.startQuickJam("Polka", activity)
        idle()
        assertEquals(Genre.Pop, store.genre)
        player.close()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
