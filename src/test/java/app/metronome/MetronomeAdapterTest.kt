/*
 * The first test drives MetronomeAdapter alone, with three plain ColorDrawable dots, and reads
 * which dot has onBeat set. The second opens the menu's metronome row, binds ControlPanelBinding3
 * to the shown BpmFragment's view, and checks the MidiPlayer singleton and the shadow of its audio
 * engine.
 */
package app.metronome

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.ixbevik.midirender.AudioEngine
import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.MainApplication
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import stubs.natives.ShadowAudioEngine

/** The menu's metronome sets the BPM and the beats, and starts and stops the engine's click; each metronome beat lights the next dot, back to the first after the last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MetronomeAdapterTest {

    @Test
    fun beatsLightTheDotsInTurnAndResetStartsOver() {
        val adapter = MetronomeAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        adapter.items = List(3) { MetronomeDot(ColorDrawable()) }
        // Index of the first lit dot, or -1 when none is lit.
        fun lit() = adapter.items.indexOfFirst { (it as MetronomeDot).onBeat }

        // Four beats over three dots light 0, 1 and 2, then wrap to 0.
        val seen = List(4) { adapter.advanceBeat(); lit() }
        assertEquals(listOf(0, 1, 2, 0), seen)

        adapter.reset()
        // After reset no dot is lit, and the next beat starts again at dot 0 instead of going on
        // to 1.
        assertEquals(-1, lit())
        adapter.advanceBeat()
        assertEquals(0, lit())
    }

    @Test
    @Config(application = MainApplication::class)
    fun theMenusMetronomeSetsTheBpmAndTheBeats() {
        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_metronome))
        val panel = app.ui.binding.ControlPanelBinding3.bind(shown<BpmFragment>(activity).requireView())
        val player = MidiPlayer.getInstance()

        // The slider's 90.4 comes out as 90 in both the label and the player.
        panel.slider.value = 90.4f
        panel.secondButton.performClick()
        waitUntil { panel.tenthButton.text == "90" }
        assertEquals(listOf(90, 2), listOf(player.getMetronomeBpm(), player.getBeatsPerBar()))
        // secondButton is the two-beat choice here: the player then reports 2 and the button is
        // selected.
        assertEquals(listOf(true, true, false), listOf(panel.secondButton.isSelected, panel.sixthButton.isEnabled, panel.seventhButton.isEnabled))

        // Start: the engine (built in the background at the start) plays the click over the bar's two beats at 90 BPM; stop stops it.
        val field = MidiPlayer::class.java.getDeclaredField("engine").apply { isAccessible = true }
        // Polled until the engine field is set, because extracting a shadow from null would fail.
        waitUntil { field.get(player) != null }
        // The metronome's player is picked by the ordinal of PlayerID.metronome.
        val metronome = Shadow.extract<ShadowAudioEngine>(field.get(player)).player(AudioEngine.PlayerID.metronome.ordinal)
        panel.ninthButton.performClick()
        assertEquals(listOf(true, true, 90.0), listOf(panel.ninthButton.isSelected, metronome.playing, metronome.bpm))
        assertEquals(listOf(0.0, 2.0), metronome.sections.values.last().take(2))
        assertTrue(metronome.patterns.single().endsWith("metronome.mid"))
        // A second click on the same button stops the click and deselects the button.
        panel.ninthButton.performClick()
        assertEquals(listOf(false, false), listOf(panel.ninthButton.isSelected, metronome.playing))
    }
}
