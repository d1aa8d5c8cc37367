package com.ixbevik.spark.aijam

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevik.spark.R
import com.ixbevik.spark.cloud.CloudScreens.await
import java.io.File
import java.time.Duration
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

/** Job 38: a quick jam plays its genre's groove from the quick jam store in the MIDI player; an unknown genre plays Pop. */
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

    /** Job 38: a long press on a quick jam's bar opens the chord picker; the chord picked is applied by the jam service. */
    @Test
    fun aChordPickedForARangeIsAppliedThroughTheJamService() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MidiPlayer.getInstance(activity)
        // The genre's groove in the quick jam store (the app ships none): an intro bar, then E and A for a bar each.
        val root = QuickJamStore.get(activity).midiRoot.apply { mkdirs() }
        File(root, "meta.json").writeText(
            """{"bpm":96,"type":"quickJam","files":[{"filename":"rock.mid","structure":[{"intro":1},{"verse":2,"chord":["E","A"],"duration":4}]}]}"""
        )
        File(root, "rock_bass.mid").writeBytes("MThd".toByteArray() + byteArrayOf(0, 0, 0, 6, 0, 0, 0, 1, 1, 0xE0.toByte()))
        GlobalPlayerController.getInstance().startQuickJam("Rock", activity)
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MidiPlayerPage>().single()

        // A long press on the A bar's first beat (slot 8, after the intro's four) selects two beats.
        val slots = page.requireView().findViewById<RecyclerView>(R.id.settings_side_list)
        slots.findViewWithTag<View>(8).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val picker = page.childFragmentManager.findFragmentByTag("ChordPicker")!!
        pick(picker.requireView().findViewById(R.id.K3), MajorChords.D.ordinal)
        pick(picker.requireView().findViewById(R.id.L3), MinorChords.min.ordinal)
        picker.requireView().findViewById<View>(R.id.e2).performClick()

        await { picker.isAdded.takeIf { !it } }
        val song = QuickJamStore.get(activity).getCurrentSong()!!
        assertEquals(listOf("E", "E", "E", "E", "Dm", "Dm", "A", "A"), song.sections[1].fullChords())
        // The song's bass is the service's, for the new chords: D's root (38) is played.
        assertTrue(File(root, "rock_bass.mid").readBytes().toList().windowed(2).contains(listOf(0x90.toByte(), 38.toByte())))
        GlobalPlayerController.getInstance().close()
        idle()
    }

    private fun pick(picker: NumberPicker, value: Int) {
        val old = picker.value
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, value)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
