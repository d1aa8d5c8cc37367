package com.ixbevik.spark.architecture.view.fragment.menu

import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.rows
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.evretia.CloudAuthManager
import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 43: the menu's saved songs row opens the saved songs, listed from the user's library on the backend. */
@RunWith(RobolectricTestRunner::class)
class SavedSongsTest {
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun theSavedSongsRowListsTheSongsTheUserSaved() {
        BackendServer.store.add("/api/user/saved_songs", JsonObject().apply {
            addProperty("sid", "v2")
            addProperty("vendor", "youtube")
            addProperty("title", "Second Song")
            addProperty("imageUrl", "https://img.example/v2.jpg")
            addProperty("duration", 185000)
            addProperty("chords", "A, D")
        })
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).setToken("token")

        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))

        val list = shown<SavedSongListFragment>(activity)
        waitUntil { listTexts(list).contains("Second Song") }
    }

    /** Each song saved from a playlist to migrate leaves the stored playlist, the second as the first. */
    @Test
    fun savingAMigrationPlaylistsSongsOneByOneEmptiesIt() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("MusicAppPlaylist", Context.MODE_PRIVATE).edit().putString("SpotifyPlaylist",
            """[{"type":"spotify","name":"Road","tracks":[{"vid":"v1","title":"One","chords":["A","D"]},{"vid":"v2","title":"Two","chords":["E"]}]}]""").commit()
        listOf("v1", "v2").forEach { vid -> BackendServer.store.add("/api/songs", JsonObject().apply { addProperty("vid", vid); addProperty("title", vid) }) }
        CloudAuthManager.getInstance(app).setToken("token")

        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))
        val list = shown<SavedSongListFragment>(activity)
        waitUntil { rows(list).any { it.findViewById<View>(R.id.mb) != null } }
        rows(list).firstNotNullOf { it.findViewById<View>(R.id.mb) }.performClick()
        MenuScreens.idle()
        val playlists = shown<PlaylistsMigrationFragment>(activity)
        waitUntil { listTexts(playlists).contains("Road") }
        clickRow(playlists, "Road")
        val songs = shown<SavedSongsMigrationFragment>(activity)
        waitUntil { listTexts(songs).contains("A, D") }
        clickRow(songs, "One")
        waitUntil { BackendServer.store.collection("/api/user/saved_songs").size == 1 }
        clickRow(songs, "Two")
        val stored = app.getSharedPreferences("MusicAppPlaylist", Context.MODE_PRIVATE)
        waitUntil { stored.getString("SpotifyPlaylist", null) == "[]" }
    }
}
