package com.ixbevik.spark.song

import android.widget.SearchView
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.SongSearch
import com.ixbevik.spark.SongSearchHistoryFragment
import com.ixbevik.spark.SongSearchResult
import com.ixbevik.spark.SongSearchSuggestFragment
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.cloud.CloudScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Typing in the Song tab's search suggests the titles of the songs service that hold the text;
 * choosing one searches it and lists the matching songs with their chords, normalized, as choosing it again from the
 * search's history does.
 */
@RunWith(RobolectricTestRunner::class)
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

    /** The Song tab, then its search button. */
    private fun openSongSearch(activity: MainActivity): SongSearch {
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        CloudScreens.await { shown<SongFragment>(activity).takeIf { it.isResumed } }.requireView().findViewById<android.view.View>(R.id.Y2).performClick()
        idle()
        return shown<SongSearch>(activity)
    }

    @Test
    fun aChosenSuggestionListsTheMatchingSongsWithNormalizedChords() {
        addSong("v1", "Slow Blues in A", "A7, Dm7, Emaj7")
        addSong("v2", "Blues Shuffle in E", "E9")
        addSong("v3", "Funk Groove", "E9")
        val activity = CloudScreens.mainScreen()
        val search = openSongSearch(activity)

        val searchView = CloudScreens.find(search.requireView()) { it is SearchView } as SearchView
        searchView.setQuery("BLUES", false)
        idle()
        val suggest = shown<SongSearchSuggestFragment>(activity)
        waitUntil { listTexts(suggest).size == 2 }
        assertEquals(listOf("Slow Blues in A", "Blues Shuffle in E"), listTexts(suggest))

        clickRow(suggest, "Slow Blues in A")
        val result = shown<SongSearchResult>(activity)
        waitUntil { listTexts(result).isNotEmpty() }
        assertEquals(listOf("Slow Blues in A", "A, Dm, E"), listTexts(result))

        // Cleared, the search lists its history; a search chosen there lists its songs again.
        searchView.setQuery("", false)
        idle()
        clickRow(shown<SongSearchHistoryFragment>(activity), "Slow Blues in A")
        assertTrue(result.isVisible)
        assertEquals(listOf("Slow Blues in A", "A, Dm, E"), listTexts(result))
    }

    /** A search term holding "&" is sent whole: only the songs holding each of its words are listed. */
    @Test
    fun aSearchTermWithAnAmpersandListsOnlyTheSongsHoldingIt() {
        addSong("v1", "Rock & Roll Night", "A")
        addSong("v2", "Rock Anthem", "E")
        val activity = CloudScreens.mainScreen()
        (CloudScreens.find(openSongSearch(activity).requireView()) { it is SearchView } as SearchView).setQuery("Rock & Roll", true)
        idle()
        val result = shown<SongSearchResult>(activity)
        waitUntil { listTexts(result).isNotEmpty() }
        assertEquals(listOf("Rock & Roll Night", "A"), listTexts(result))
    }
}
