/*
 * Each test seeds BackendServer.store, then reads the first value of a repository flow. The
 * repository is VelvaNixRepository2 over VelvaNixSourceImpl and the billing API that NetworkModule
 * builds on its store Retrofit, with a plain Gson and OkHttpClient. autoTone and video add
 * documents to the /api/auto_tone and /api/auto_tone_playlist collections.
 */
package app.gear

import android.app.Application
import app.di.NetworkModule
import backend.BackendRule
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.architecture.model.source.VelvaNixSourceImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Auto tone's presets of a song with their switch times, and the videos of a timeline or a gear, from the backend (AutoToneTest switches them on the amp as the song plays). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VelvaNixRepositoryTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, so it is built in the test body, after the backend rule has been applied.
     */
    private val repository by lazy {
        val network = NetworkModule()
        val api = network.provideBillingApi(network.provideStoreRetrofit(Gson(), OkHttpClient()))
        VelvaNixRepository2(VelvaNixSourceImpl(api))
    }

    private fun preset(id: String, name: String) = JsonObject().apply {
        addProperty("_id", id)
        addProperty("name", name)
    }

    /**
     * Each (time, id) pair adds both a preset named after the id and a switch to it: 42.5f to "p2"
     * gives the preset "Tone p2" and a switch at 42.5.
     */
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

    /**
     * key and value set the field a playlist matches on: "timeline" for timeline videos, "dsp_id"
     * for gear ones.
     */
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
        // A second song is stored so that the query must filter by sid: only song-1's one entry
        // comes back.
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
        // The stored duration 200000 reads back as 200.
        assertEquals(listOf("c", "Song c", "200"), listOf(gear.vid, gear.title, gear.duration.toString()))
        assertEquals(listOf("a"), repository.timeline(1).first().map { it.vid })
        // The timeline is stored as the string "1" yet is found by the Int 1. Timeline 2 has no
        // videos and answers an empty list.
        assertEquals(emptyList<String>(), repository.timeline(2).first().map { it.vid })
    }
}
