package com.ixbevik.spark.aijam

import android.os.Looper
import android.view.View
import backend.BackendRule
import com.ixbevik.spark.cloud.CloudScreens.await
import com.ixbevik.spark.R
import java.io.File
import org.junit.Rule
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

/** A quick jam plays its genre's groove from the quick jam store in the MIDI player; an unknown genre plays Pop. */
@RunWith(RobolectricTestRunner::class)
class QuickJamTest {

    @get:Rule
    val backend = BackendRule()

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

    /** A long press on a quick jam's bar opens the chord picker; the chord picked is applied by the jam service. */
    @Test
    fun aChordPickedForARangeIsAppliedThroughTheJamService() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MidiPlayer.getInstance(activity)
        // The genre's groove in the quick jam store (the app ships none): an intro bar, then E and A for a bar each.
        val store = QuickJamStore.get(activity)
        JamScreens.song(store.midiRoot, "quickJam", """{"intro":1},{"verse":2,"chord":["E","A"],"duration":4}""")
        GlobalPlayerController.getInstance().startQuickJam("Rock", activity)
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MidiPlayerPage>().single()

        // The A bar's first beat (slot 8, after the intro's four): two beats become Dm.
        JamScreens.pickChord(page, 8, MajorChords.D, MinorChords.min, R.id.e2)
        assertEquals(listOf("E", "E", "E", "E", "Dm", "Dm", "A", "A"), store.getCurrentSong()!!.sections[1].fullChords())
        // The song's bass is the service's, for the new chords: D's root (38) is played.
        assertTrue(File(store.midiRoot, "jam_bass.mid").readBytes().toList().windowed(2).contains(listOf(0x90.toByte(), 38.toByte())))
        GlobalPlayerController.getInstance().close()
        idle()
        JamScreens.clear(store)
    }

    /** A chord the jam service refuses leaves the song as it was and is offered again; confirmed, it is applied. */
    @Test
    fun aChordTheJamServiceRefusesIsOfferedAgain() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MidiPlayer.getInstance(activity)
        val store = QuickJamStore.get(activity)
        JamScreens.song(store.midiRoot, "quickJam", """{"intro":1},{"verse":1,"chord":["E"],"duration":4}""")
        val bass = File(store.midiRoot, "jam_bass.mid")
        val midi = bass.readBytes()
        bass.writeText("no MIDI")
        GlobalPlayerController.getInstance().startQuickJam("Rock", activity)
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MidiPlayerPage>().single()

        val picker = JamScreens.pickChord(page, 4, MajorChords.G, MinorChords.maj, R.id.e2)
        assertEquals(listOf("E", "E", "E", "E"), store.getCurrentSong()!!.sections[1].fullChords())
        bass.writeBytes(midi)
        picker.childFragmentManager.findFragmentByTag("Fail")!!.requireView().findViewById<View>(R.id.g3).performClick()
        await { picker.isAdded.takeIf { !it } }
        assertEquals(listOf("G", "G", "E", "E"), store.getCurrentSong()!!.sections[1].fullChords())
        GlobalPlayerController.getInstance().close()
        idle()
        JamScreens.clear(store)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
