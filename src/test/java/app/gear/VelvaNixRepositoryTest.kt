package app.gear

import android.app.Application
import app.di.NetworkModule
import backend.BackendRule
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.architecture.model.source.VelvaNixSourceImpl
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.MainApplication
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.ble.AmpScreens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 36 and 42: auto tone's presets of a song, switched on the amp as the song plays, and the videos of a timeline or a gear, from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VelvaNixRepositoryTest {
    @get:Rule
    val backend = BackendRule()

    private val repository by lazy {
        val network = NetworkModule()
        val api = network.provideBillingApi(network.provideStoreRetrofit(Gson(), OkHttpClient()))
        VelvaNixRepository2(VelvaNixSourceImpl(api))
    }

    private fun preset(id: String, name: String) = JsonObject().apply {
        addProperty("_id", id)
        addProperty("name", name)
    }

    private fun autoTone(sid: String, vararg switches: Pair<Float, String>) =
        BackendServer.store.add("/api/auto_tone", JsonObject().apply {
            addProperty("sid", sid)
            addProperty("type", "guitar")
            add("presets", JsonArray().apply { switches.forEach { add(preset(it.second, "Tone ${it.second}")) } })
            add("auto_tone", JsonArray().apply {
                switches.forEach { (time, id) ->
                    add(JsonObject().apply { addProperty("time", time); addProperty("preset_id", id) })
                }
            })
        })

    private fun video(id: String, type: String, key: String, value: String) =
        BackendServer.store.add("/api/auto_tone_playlist", JsonObject().apply {
            addProperty("id", id)
            addProperty("type", type)
            addProperty(key, value)
            addProperty("title", "Song $id")
            addProperty("imageUrl", "https://img.example/$id.jpg")
            addProperty("duration", 200000)
            add("chords", JsonArray().apply { add("C"); add("G") })
        })

    @Test
    fun aSongsAutoToneHasItsPresetsAndTheirSwitchTimes() = runBlocking {
        autoTone("song-1", 0f to "p1", 42.5f to "p2")
        autoTone("song-2", 0f to "p3")

        val tones = repository.songInfo("song-1").first()

        assertEquals(1, tones.size)
        assertEquals(listOf("Tone p1", "Tone p2"), tones[0].presets.map { it.name })
        assertEquals(listOf(0f to "p1", 42.5f to "p2"), tones[0].velvaNixList.map { it.time to it.presetId })
    }

    @Test
    fun timelineAndGearPlaylistsAnswerOnlyTheirOwnVideos() = runBlocking {
        video("a", "timeline", "timeline", "1")
        video("b", "gear", "dsp_id", "JH.JTM45")
        video("c", "gear", "dsp_id", "JH.Octavia")

        val gear = repository.gear("JH.Octavia").first().single()
        assertEquals(listOf("c", "Song c", "200"), listOf(gear.vid, gear.title, gear.duration.toString()))
        assertEquals(listOf("a"), repository.timeline(1).first().map { it.vid })
        assertEquals(emptyList<String>(), repository.timeline(2).first().map { it.vid })
    }

    @Test
    @Config(application = MainApplication::class)
    fun autoToneSwitchesTheAmpsPresetAsTheSongPlays() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(activity)
        autoTone("song-1", 0f to "p1", 42.5f to "p2")
        val autoTone = ViewModelProvider(activity, activity.viewModelFactory)[VelvaNixViewModelImpl::class.java]
        autoTone.applyTone("song-1", 200f) // the song's page opens
        waitFor { autoTone.outputLevel.value is State.Success }
        autoTone.setOptions(true, true) // its auto tone toggle
        waitFor { autoTone.tonePresets.value is State.Success }

        listOf(10f to 0, 50f to 1).forEach { (second, slot) ->
            autoTone.setSensitivity(second) // the player's current second
            waitFor { amp.state["Slot/2"] == slot }
        }
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(250) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        throw AssertionError("timed out")
    }
}
