/*
 * Builds a feed of three single-song playlists and walks one test through the song page. It opens
 * each song's chord chart, hides the page into the mini player with back, reopens it from the
 * bar's title, closes it from the bar, and finally opens a song that has no chords entry. The song
 * helper writes all backend data before the main screen starts, and chords reads the chart
 * straight from its list's adapter.
 */
package com.ixbevik.spark.songdetail

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import app.ui.binding.DividerBarBinding
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.GlobalPlayerBar
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.song.SongFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A song of the feed opens its page, whose chord chart the songs service answers from the chords given
 * for that song; back keeps it in the mini player, whose title opens the page again and whose close ends it. A
 * song the service doesn't know shows the analysis's error.
 */
@RunWith(RobolectricTestRunner::class)
class SongPageTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * The player is shared across tests, so closing it here keeps this test's song page out of the
     * next one.
     */
    @After
    fun close() = GlobalPlayerController.getInstance().close()

    /** A song of the feed, in a playlist of its own (a playlist's row shows its first songs only). */
    private fun song(vid: String, title: String, chords: String?) {
        BackendServer.store.add("/firestore/playlists", JsonObject().apply {
            addProperty("title", "Playlist $vid")
            addProperty("order", 1)
            add("apps", JsonArray().apply { add("editor") })
            add("song_ids", JsonArray().apply { add("yt_$vid") })
        })
        BackendServer.store.put("/api/song_meta/yt_$vid", JsonObject().apply { addProperty("title", title) })
        // With null chords no /api/songs entry is added, so the songs service has no chart for
        // this video and its page shows the error instead.
        if (chords != null) BackendServer.store.add("/api/songs", JsonObject().apply {
            addProperty("vid", vid); addProperty("title", title); addProperty("duration", 60000); addProperty("chords", chords)
        })
    }

    /**
     * Every adapter item is cast to ChordDisplayItem, so this assumes the chart's list holds chord
     * items only; an empty list gives an empty result.
     */
    private fun chords(chart: ChordProgressionFragment) =
        (chart.requireView().findViewById<RecyclerView>(R.id.J3).adapter as MultiTypeAdapter).items.map { (it as ChordDisplayItem).chordName }

    @Test
    fun eachSongOpensWithItsOwnChordChartAndBackKeepsItInTheMiniPlayer() {
        song("one", "First Song", "C, Am, F, G")
        song("two", "Second Song", "E7, A7")
        song("gone", "Unknown Song", null)
        val activity = CloudScreens.mainScreen()
        // Marks the app as rated so that no rating prompt comes up before the song page.
        activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply()
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        val feed = CloudScreens.await { shown<SongFragment>(activity).takeIf { it.isResumed } }
        waitUntil { listTexts(feed).containsAll(listOf("First Song", "Second Song", "Unknown Song")) }
        // A lambda rather than a value, so the page is looked up again on each call: it is hidden,
        // shown and finally removed, and after removal the lookup gives null.
        val page = { activity.supportFragmentManager.findFragmentByTag("[SongDetail]") }

        fun chartOf(title: String): ChordProgressionFragment {
            clickable(row(feed, title), title).performClick()
            // Searches every fragment manager for a resumed chart, so the open page's chart is
            // found however deeply it is nested.
            return CloudScreens.await { CloudScreens.all(activity.supportFragmentManager).filterIsInstance<ChordProgressionFragment>().firstOrNull { it.isResumed } }
        }
        val first = chartOf("First Song")
        waitUntil { chords(first) == listOf("C", "Am", "F", "G") }
        assertEquals("C", listTexts(first).first())

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // Back only hides the page, which stays in the manager, and the top frame holding the mini
        // player becomes visible.
        waitUntil { page()?.isHidden == true && activity.binding.topFrame.visibility == View.VISIBLE }
        val bar = DataBindingUtil.getBinding<DividerBarBinding>(shown<GlobalPlayerBar>(activity).requireView())!!
        assertEquals("First Song", bar.titleView.text.toString())
        bar.titleView.performClick()
        waitUntil { page()?.isVisible == true && activity.binding.topFrame.visibility == View.GONE }
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        waitUntil { activity.binding.topFrame.visibility == View.VISIBLE }
        bar.closeImage.performClick()
        // The bar's close removes the page outright, so the tag lookup returns null and the top
        // frame hides again.
        waitUntil { page() == null && activity.binding.topFrame.visibility == View.GONE }

        val second = chartOf("Second Song")
        // Expects the second song's own chords, not the first song's C, Am, F, G.
        waitUntil { chords(second) == listOf("E7", "A7") }
        GlobalPlayerController.getInstance().close()
        val unknown = chartOf("Unknown Song")
        // The error text names the video with its yt_ prefix, yt_gone.
        waitUntil { CloudScreens.shows(unknown, "No song yt_gone to analyse") }
        assertEquals(emptyList<String>(), chords(unknown))
    }
}
