package com.ixbevik.spark.aijam

import android.os.Looper
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.midirender.AudioEngine
import com.ixbevik.spark.R
import com.ixbevik.spark.cloud.CloudScreens.await
import org.robolectric.shadow.api.Shadow
import stubs.natives.ShadowAudioEngine
import backend.BackendRule
import java.io.File
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A saved smart jam opens the MIDI player on the smart jam's project (a quick jam plays the quick jam store);
 * a chord applied to all its parts comes back from the jam service as the jam's new bass, which the engine plays.
 */
@RunWith(RobolectricTestRunner::class)
class SmartJamTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun smartJamPlaysItsProjectInTheMidiPlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        val project = MidiProject.getInstance(activity)
        // The jam as the saved jam's import leaves it: an intro bar, a verse on C and a chorus on G.
        JamScreens.song(
            project.midiRoot, "smartJam",
            """{"intro":1},{"verse":1,"chord":["C","C","C","C"],"duration":1},{"chorus":1,"chord":["G","G","G","G"],"duration":1}""",
        )
        val player = GlobalPlayerController.getInstance()
        player.prepareAndShowMidiPlayer(true, DrummerConfig.fromDrummer(Drummer.Charles)?.value() ?: "Pop", true, true)
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is MidiPlayerPage })
        assertEquals(GlobalPlayerController.PlayerType.MidiPlayer, player.playerType)
        assertSame(project, MidiPlayer.getInstance().getProvider())

        // The verse's first two beats become F in every part; the service's bass plays F's root (41).
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MidiPlayerPage>().single()
        JamScreens.pickChord(page, 4, MajorChords.F, MinorChords.maj, R.id.f2)
        assertEquals(listOf("F", "F", "C", "C"), project.getCurrentSong()!!.sections[1].fullChords())
        assertEquals(listOf("F", "F", "G", "G"), project.getCurrentSong()!!.sections[2].fullChords())
        val bass = File(project.midiRoot, "jam_bass.mid").readBytes().toList()
        assertTrue(bass.windowed(2).contains(listOf(0x90.toByte(), 41.toByte())))

        // Played, the engine's drums and bass play the jam's patterns: the bass is the service's.
        val field = MidiPlayer::class.java.getDeclaredField("engine").apply { isAccessible = true }
        val engine = Shadow.extract<ShadowAudioEngine>(await { field.get(MidiPlayer.getInstance()) })
        player.play()
        val (drums, bassPlayer) = listOf(AudioEngine.PlayerID.drum, AudioEngine.PlayerID.bass).map { engine.player(it.ordinal) }
        assertEquals(listOf(true, true), listOf(drums.playing, bassPlayer.playing))
        // The engine's setup puts the drums at the top of their level's range.
        await { drums.gain.takeIf { it == 1.5f } }
        assertEquals(File(project.midiRoot, "jam.mid").canonicalPath, drums.patterns.last())
        assertEquals(File(project.midiRoot, "jam_bass.mid").canonicalPath, bassPlayer.patterns.last())
        // The metronome turned on and off again during the jam leaves the jam's drums and bass playing.
        MidiPlayer.getInstance().startMetronome()
        MidiPlayer.getInstance().stopMetronome()
        assertEquals(listOf(true, true), listOf(drums.playing, bassPlayer.playing))
        player.close()
        idle()
        JamScreens.clear(project)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
