package com.ixbevik.spark.song

import android.app.Application
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Job 33: a song search answers the songs of the songs service that match, with their chords. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongSearchApiTest {

    @get:Rule
    val backend = BackendRule()

    private fun addSong(vid: String, title: String, chords: String) =
        BackendServer.store.add("/api/songs", JsonObject().apply {
            addProperty("vid", vid)
            addProperty("title", title)
            addProperty("thumbnail", "https://img.example/$vid.jpg")
            addProperty("duration", 185000)
            addProperty("chords", chords)
        })

    @Test
    fun searchAnswersTheMatchingSongsWithNormalizedChords() {
        addSong("v1", "Slow Blues in A", "A7, Dm7, Emaj7")
        addSong("v2", "Funk Groove", "E9")

        val done = CountDownLatch(1)
        var error: SongDataAPI.ApiError? = null
        var videos: List<Video> = emptyList()
        SongDataAPI.search("blues") { e, result ->
            error = e
            videos = result
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))

        assertNull(error?.describe(), error)
        assertEquals(listOf("v1"), videos.map { it.vid })
        assertEquals("Slow Blues in A", videos[0].title)
        assertEquals(185L, videos[0].duration)
        assertEquals(listOf("A", "Dm", "E"), videos[0].chords)
    }
}
