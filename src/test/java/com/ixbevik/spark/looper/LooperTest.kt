package com.ixbevik.spark.looper

import android.media.AudioManager
import android.view.View
import android.widget.TextView
import backend.BackendRule
import com.ixbevik.midirender.AudioEngine
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.rows
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.song.SongFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AppConfig
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import stubs.amp.AmpStandIn
import stubs.natives.ShadowAudioEngine

/**
 * With a looper amp connected and its audio paired, the Song tab's looper row opens the quick
 * looper (free mode) and the creative looper (drum machine), whose buttons open its mixer, its settings and its drum
 * patterns, which play on the audio engine.
 */
@RunWith(RobolectricTestRunner::class)
class LooperTest {
    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: MainActivity
    private lateinit var amp: AmpStandIn

    /** Connects the looper amp, pairs its audio and opens the Song tab. */
    private fun openSongTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        amp = AmpScreens.connect(activity)
        amp.setAudioConnected(true)
        // The amp's looper reports its time signature, its count-in on, with the longest loop it records (a minute).
        amp.state["LooperTimeSignature"] = JSONObject().put("bpm", 120).put("beats", 4).put("bars", 2).put("isCountInUsed", true).put("maxRecordingLength", 60_000)
        // The build's LiveJam content is built in (else the Song tab first offers its asset pack's download).
        AppConfig.builtInLiveJam = true
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        idle()
    }

    /** The entry with the given id of the Song tab's looper row. */
    private fun looperEntry(id: Int): View {
        val song = shown<SongFragment>(activity)
        fun entry() = rows(song).firstNotNullOfOrNull { it.findViewById<View>(id) }
        waitUntil { entry() != null }
        return entry()!!
    }

    /** The audio engine's player [id], once the start has built the engine. */
    private fun enginePlayer(id: AudioEngine.PlayerID): ShadowAudioEngine.Player {
        val field = MidiPlayer::class.java.getDeclaredField("engine").apply { isAccessible = true }
        waitUntil { field.get(MidiPlayer.getInstance()) != null }
        return Shadow.extract<ShadowAudioEngine>(field.get(MidiPlayer.getInstance())).player(id.ordinal)
    }

    @After
    fun close() {
        AppConfig.builtInLiveJam = false
        // The MIDI player is one for the JVM: the click the quick looper started stops here.
        MidiPlayer.getInstance().stopMetronome()
        GlobalPlayerController.getInstance().close()
        activity.deviceFinder.currentJamUpDevice?.disconnect()
        idle()
    }

    @Test
    fun theSongTabsLooperRowOpensTheLoopers() {
        openSongTab()
        looperEntry(R.id.f8).performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is QuickLooperPage && it.isVisible } }
        // Its record button counts in with the click: the audio engine's metronome plays the 4/4 click at the project's tempo.
        // (The looper reads the room it has left from the music volume: at its top there is room.)
        val audio = activity.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        val metronome = enginePlayer(AudioEngine.PlayerID.metronome)
        activity.supportFragmentManager.fragments.filterIsInstance<QuickLooperPage>().single().requireView().findViewById<View>(R.id.F2).performClick()
        waitUntil { metronome.playing }
        assertEquals(listOf(120.0, "metronome.mid"), listOf(metronome.bpm, File(metronome.patterns.single()).name))
        GlobalPlayerController.getInstance().close()

        looperEntry(R.id.z6).performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is CreativeLooperPage && it.isVisible } }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<CreativeLooperPage>().single()
        page.requireView().findViewById<View>(R.id.I2).performClick()
        page.requireView().findViewById<View>(R.id.og).performClick()
        idle()
        assertTrue(page.childFragmentManager.fragments.any { it is LooperMixerDialog })
        assertTrue(page.childFragmentManager.fragments.any { it is LooperSettingPage })

        // Its drum button lists the drum patterns; a pattern's preview loops its bars on the audio engine's looper player.
        page.requireView().findViewById<View>(R.id.G2).performClick()
        idle()
        // (The list comes shuffled: the Rock pattern's row, two bars long, is the one previewed.)
        val row = rows(page.childFragmentManager.fragments.filterIsInstance<LooperFragment>().single()).first { it.findViewById<TextView>(R.id.Sb)?.text?.startsWith("Rock - ") == true }
        row.findViewById<View>(R.id.C9).performClick()
        val looper = enginePlayer(AudioEngine.PlayerID.looper)
        assertEquals(listOf(true, 120.0, 0.0, 8.0), listOf(looper.playing, looper.bpm) + looper.sections.values.last().take(2))
        assertTrue(looper.patterns.single().endsWith("Rock_Midi_Formalize/Rock.mid"))
    }

    /** A groove project with recorded tracks on the amp: free mode first asks to switch modes, and no looper opens. */
    @Test
    fun freeModeOverARecordedGrooveProjectAsksFirst() {
        openSongTab()
        amp.state["LooperProject"] = JSONObject().put("numRecordingTracks", 2).put("isCreativeLooper", true)
        looperEntry(R.id.f8).performClick()
        idle()
        assertTrue(shown<SongFragment>(activity).childFragmentManager.findFragmentByTag("ActionDialogFragment") is ActionDialogFragment)
        assertTrue(activity.supportFragmentManager.fragments.none { it is QuickLooperPage || it is CreativeLooperPage })
    }
}
