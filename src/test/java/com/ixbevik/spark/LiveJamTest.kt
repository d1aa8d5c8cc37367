package com.ixbevik.spark

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.jam.JamSavedSongOverwriteFragment
import app.ui.binding.JamPanelBinding
import backend.BackendRule
import backend.BackendServer
import backend.JamRoutes
import com.ixbevik.spark.aijam.MajorChords
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.airbnb.lottie.LottieCompositionFactory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevik.spark.architecture.model.data.song.VolumeLevel
import com.ixbevik.spark.architecture.model.repository.DownloadState
import com.ixbevik.spark.architecture.view.fragment.menu.JamSavedSongFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.song.ChordEditFragment
import com.ixbevik.spark.architecture.view.fragment.song.JamFeedbackFragment
import com.ixbevik.spark.architecture.view.fragment.song.LiveJamDetailFragment
import com.ixbevik.spark.architecture.viewmodel.odr.OdrViewModelImpl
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The player opens the live jam of a saved jam's project; its chords are edited, the jam saved and feedback sent; a saved live jam first fetches the LiveJam asset pack, then plays, its meters at silence. */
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

    /** Outside internal builds a saved live jam needs the LiveJam asset pack: the saved-jams list offers it, and once delivered the jam starts, its meters at silence. */
    @Test
    fun aSavedLiveJamDownloadsTheAssetPackThenStarts() {
        val activity = MenuScreens.openMenu()
        val user = CloudScreens.signIn(activity, "Pack Player")
        val files = BackendServer.store.add("/jam_track_files", JsonObject().apply { add("files", JsonArray()) })
        BackendServer.store.collection("/api/user/saved_jam_track/$user").add(JsonParser.parseString("""{"slot":1,"drummer":"Jarvis",
            "name":"Pack Jam","timestamp":1,"meta":$META,"midi-files-url":"https://${BackendServer.address}/jam_track_files/${files.get("id").asString}"}""").asJsonObject)
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The download starts only on a validated network.
        val network = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        MidiPlayer.getInstance(activity)
        MenuScreens.clickRow(MenuScreens.shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))
        (CloudScreens.find(activity.window.decorView) { it is ViewPager } as ViewPager).currentItem = 1
        val jams = MenuScreens.shown<JamSavedSongFragment>(activity)
        MenuScreens.waitUntil { MenuScreens.listTexts(jams).contains("Pack Jam") }
        tap(MenuScreens.row(jams, "Pack Jam"))
        val offer = jams.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        MenuScreens.clickable(offer.requireView(), activity.getString(R.string.o5)).performClick()
        val pack = ViewModelProvider(activity, activity.viewModelFactory)[OdrViewModelImpl::class.java].moduleStatusLiveData
        CloudScreens.await { pack.value as? DownloadState.DownloadComplete }

        tap(MenuScreens.row(jams, "Pack Jam"))
        val jam = CloudScreens.await { activity.supportFragmentManager.fragments.filterIsInstance<LiveJamDetailFragment>().singleOrNull() }
        assertTrue(jam.isAdded)
        // The engine hears no guitar here: the complexity animation and the volume meter show their lowest level.
        val panel = JamPanelBinding.bind(jam.requireView())
        val lowest = LottieCompositionFactory.fromRawResSync(activity, R.raw.b).value
        CloudScreens.await { panel.animationView.composition?.takeIf { it == lowest } }
        val volume = ViewModelProvider(activity, activity.viewModelFactory)[LiveJamViewModelImpl::class.java].getVolumeLevel()
        assertEquals(VolumeLevel.Level1, CloudScreens.await { volume.value })
        assertEquals(VolumeLevel.Level1, ReflectionHelpers.getField(panel.volumeMeterView, "level"))
        GlobalPlayerController.getInstance().close()
        idle()
    }

    /** Opens the live jam as a saved live jam does: its project imported, the jam started on the song's chords, then the player. */
    private fun openJam(activity: MainActivity): LiveJamDetailFragment {
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        val saved = File(activity.cacheDir, "saved").apply { mkdirs() }
        File(saved, "meta.json").writeText(META)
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
        tap(MenuScreens.row(slots, row))
        return slots
    }

    /** Taps a saved-jam row: it takes taps once its click flow collects, and answers 300 ms after the last one. */
    private fun tap(row: View) {
        idle()
        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private companion object {
        const val META = """{"bpm":100,"files":[{"filename":"jam.mid","bpm":100,"structure":[{"verse":4,"chord":["C","G","Am","F"]}]}]}"""
    }
}
