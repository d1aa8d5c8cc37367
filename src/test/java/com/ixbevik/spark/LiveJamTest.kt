package com.ixbevik.spark

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import androidx.lifecycle.ViewModelProvider
import app.jam.JamSavedSongOverwriteFragment
import backend.BackendRule
import backend.BackendServer
import backend.JamRoutes
import com.ixbevik.spark.aijam.MajorChords
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.song.ChordEditFragment
import com.ixbevik.spark.architecture.view.fragment.song.JamFeedbackFragment
import com.ixbevik.spark.architecture.view.fragment.song.LiveJamDetailFragment
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.utilities.ActionDialogFragment
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Job 39: the player opens the live jam of a saved jam's project; its chords are edited, the jam saved and feedback sent. */
@RunWith(RobolectricTestRunner::class)
class LiveJamTest {
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun liveJamOpensAndItsChordsOpenTheEditor() {
        val activity = CloudScreens.mainScreen()
        val jam = openJam(activity)
        assertTrue(jam.isVisible)

        jam.requireView().findViewById<View>(R.id.I6).performClick()
        idle()
        assertTrue(jam.childFragmentManager.fragments.any { it is ChordEditFragment })
        GlobalPlayerController.getInstance().close()
        idle()
    }

    /** A jam saved to an empty slot fills it; saving the edited chords over it asks first, then replaces it. */
    @Test
    fun savingTheJamFillsASlotAndSavingOverItAsksFirst() {
        val activity = CloudScreens.mainScreen()
        val user = CloudScreens.signIn(activity, "Jam Player")
        val jam = openJam(activity)
        val slots = BackendServer.store.collection("/api/user/saved_jam_track/$user")
        save(jam, activity.getString(R.string.jam_saved_song_empty))
        CloudScreens.await { slots.singleOrNull { it.get("slot").asInt == 1 } }

        // The chord editor's pickers turn the first chord into D, and apply restarts the engine on the new chords.
        jam.requireView().findViewById<View>(R.id.I6).performClick()
        idle()
        val editor = jam.childFragmentManager.fragments.filterIsInstance<ChordEditFragment>().single()
        ReflectionHelpers.callInstanceMethod<Unit>(editor.requireView().findViewById<NumberPicker>(R.id.K3), "setValueInternal",
            ClassParameter.from(Int::class.java, MajorChords.D.ordinal), ClassParameter.from(Boolean::class.java, true))
        editor.requireView().findViewById<View>(R.id.W).performClick()
        CloudScreens.await { editor.takeIf { !it.isAdded } }

        val first = slots.single().get("midi-files-url").asString
        val overwrite = save(jam, "Jarvis")
        val ask = CloudScreens.await { overwrite.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().firstOrNull() }
        MenuScreens.clickable(ask.requireView(), activity.getString(R.string.ha)).performClick()
        val track = CloudScreens.await { slots.singleOrNull()?.takeIf { it.get("midi-files-url").asString != first } }
        assertEquals("Jarvis", track.get("drummer").asString)
        // The saved bass pattern is the engine's, on the edited chords.
        val files = BackendServer.store.find("/jam_track_files", track.get("midi-files-url").asString.substringAfterLast('/'))!!
        val bass = files.getAsJsonArray("files").map { it.asJsonObject }.single { it.get("name").asString == "jam_bass.mid" }
        assertTrue(String(Base64.getDecoder().decode(bass.get("data").asString), Charsets.ISO_8859_1).contains("D G Am F C G Am F"))
        GlobalPlayerController.getInstance().close()
        idle()
    }

    /** The feedback form, once sent, uploads the jam's history under the form's id. */
    @Test
    fun sentFeedbackUploadsTheJammingHistory() {
        val activity = CloudScreens.mainScreen()
        val jam = openJam(activity)
        jam.requireView().findViewById<View>(R.id.y2).performClick()
        idle()
        val feedback = jam.childFragmentManager.fragments.filterIsInstance<JamFeedbackFragment>().single()
        // Opening the form exports the jam's history.
        CloudScreens.await { ViewModelProvider(activity, activity.viewModelFactory)[LiveJamViewModelImpl::class.java].getPlaybackInfo().value }
        // The form's page calls back through its JavaScript interface.
        feedback.onSubmitSuccess("form-1")
        val sent = CloudScreens.await { BackendServer.store.collection(JamRoutes.FEEDBACK).firstOrNull() }
        assertEquals("form-1", sent.get("uuid").asString)
        assertEquals(listOf("history.txt"), sent.getAsJsonArray("files").map { it.asString })
        GlobalPlayerController.getInstance().close()
        idle()
    }

    /** Opens the live jam as a saved live jam does: its project imported, the jam started on the song's chords, then the player. */
    private fun openJam(activity: MainActivity): LiveJamDetailFragment {
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        val saved = File(activity.cacheDir, "saved").apply { mkdirs() }
        File(saved, "meta.json").writeText("""{"bpm":100,"files":[{"filename":"jam.mid","bpm":100,"structure":[{"verse":4,"chord":["C","G","Am","F"]}]}]}""")
        val project = MidiProject.getInstance(activity).apply { importFolder(saved) }
        ViewModelProvider(activity, activity.viewModelFactory)[LiveJamViewModelImpl::class.java]
            .startLiveJam(project.bpm, project.getCurrentSong()!!.liveJamChords)
        GlobalPlayerController.getInstance().showLiveJam(activity.supportFragmentManager)
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<LiveJamDetailFragment>().single()
    }

    /** Taps save, then the slot row showing [row]; answers the slots' dialog. */
    private fun save(jam: LiveJamDetailFragment, row: String): JamSavedSongOverwriteFragment {
        jam.requireView().findViewById<View>(R.id.X2).performClick()
        idle()
        val slots = jam.childFragmentManager.fragments.filterIsInstance<JamSavedSongOverwriteFragment>().last()
        MenuScreens.waitUntil { MenuScreens.listTexts(slots).contains(row) }
        val tapped = MenuScreens.row(slots, row)
        // The row takes taps once its click flow collects.
        idle()
        tapped.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return slots
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
