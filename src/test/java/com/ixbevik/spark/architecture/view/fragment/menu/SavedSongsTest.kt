package com.ixbevik.spark.architecture.view.fragment.menu

import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.Assert.assertTrue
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
        waitUntil { listTexts(list).isNotEmpty() }
        assertTrue(listTexts(list).contains("Second Song"))
    }
}
