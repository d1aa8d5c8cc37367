/*
 * Stores one song's meta in the fake backend, then checks two things: that
 * SongDataAPI.loadSongMeta turns it into a video with a title, duration text and chords, and that
 * the shared player opens that video's detail page holding a chord progression. Each test calls
 * storeSong before loading, so the entry is in place when it is read. The second test also reopens
 * the page after a looper has taken the player's place.
 */
package com.ixbevik.spark.song

import android.app.Application
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.os.Looper
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.MainApplication
import com.ixbevik.spark.songdetail.ChordProgressionFragment
import com.ixbevik.spark.songdetail.SongDetailVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A song's video comes with the chord chart that the songs service keeps for it, and opens in the player with its chord progression. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongMetaTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Stored under yt_abc because the tests load id abc as a YouTube video, so the request path is
     * expected to join a yt_ prefix to the id.
     */
    private fun storeSong() = BackendServer.store.put("/api/song_meta/yt_abc", JsonObject().apply {
        addProperty("title", "Slow Blues in A")
        addProperty("imageUrl", "https://img.example/abc.jpg")
        addProperty("duration", 61000)
        // The number 5 is not a chord name, and the first test expects it to be dropped, leaving
        // A7 and D7.
        add("chords", JsonArray().apply { add("A7"); add("D7"); add(5) })
    })

    @Test
    fun theSongsMetaGivesItsTitleLengthAndChords() {
        storeSong()

        val (error, video) = SongDataAPI.loadSongMeta("abc", SongDataAPI.VideoType.Youtube)

        assertNull(error?.describe(), error)
        assertEquals("Slow Blues in A", video!!.title)
        // 61000 ms is 61 seconds, shown as minutes and seconds: 01:01.
        assertEquals("01:01", video.durationText)
        assertEquals(listOf("A7", "D7"), video.chords)
        assertEquals("A7, D7", video.chordsText)
    }

    /**
     * Overrides the class's plain Application so that MainActivity starts with the app's own
     * application class.
     */
    @Test
    @Config(application = MainApplication::class)
    fun theSongOpensInThePlayerWithItsChordProgression() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        storeSong()
        val video = SongDataAPI.loadSongMeta("abc", SongDataAPI.VideoType.Youtube).second!!

        val player = GlobalPlayerController.getInstance()
        player.showSongDetail(VideoRichInfo(video), "Test")
        // Runs the main looper's queued work so the detail fragment's transaction is done before
        // the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.findFragmentByTag("[SongDetail]") as SongDetailVideoFragment
        assertTrue(page.isVisible && page.childFragmentManager.fragments.any { it is ChordProgressionFragment })
        // A looper takes the player's place and is closed; the same song opened again shows its page again.
        player.showQuickLooper()
        shadowOf(Looper.getMainLooper()).idle()
        player.close()
        shadowOf(Looper.getMainLooper()).idle()
        player.showSongDetail(VideoRichInfo(video), "Test")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((activity.supportFragmentManager.findFragmentByTag("[SongDetail]") as SongDetailVideoFragment).isVisible)
        player.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
