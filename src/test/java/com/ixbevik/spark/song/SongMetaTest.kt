package com.ixbevik.spark.song

import android.app.Application
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 34: a song's video comes with the chord chart that the songs service keeps for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongMetaTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theSongsMetaGivesItsTitleLengthAndChords() {
        BackendServer.store.put("/api/song_meta/yt_abc", JsonObject().apply {
            addProperty("title", "Slow Blues in A")
            addProperty("imageUrl", "https://img.example/abc.jpg")
            addProperty("duration", 61000)
            add("chords", JsonArray().apply { add("A7"); add("D7"); add(5) })
        })

        val (error, video) = SongDataAPI.loadSongMeta("abc", SongDataAPI.VideoType.Youtube)

        assertNull(error?.describe(), error)
        assertEquals("Slow Blues in A", video!!.title)
        assertEquals("01:01", video.durationText)
        assertEquals(listOf("A7", "D7"), video.chords)
        assertEquals("A7, D7", video.chordsText)
    }
}
