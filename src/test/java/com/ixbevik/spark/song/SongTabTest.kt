package com.ixbevik.spark.song

import android.content.Context
import android.view.View
import app.velvanix.RecentlyPlayedFragment
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.rows
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.texts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Song tab shows the featured artist banner and the feed's playlists of this app with their
 * songs; a feed song the signed-in user opens plays and joins the recently played row, whose "view all" opens its page,
 * where the help's action clears the history and closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class SongTabTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun close() {
        GlobalPlayerController.getInstance().close()
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()
    }

    private fun playlist(title: String, app: String, vararg songIds: String) = BackendServer.store.add("/firestore/playlists", JsonObject().apply {
        addProperty("title", title)
        addProperty("order", 1)
        add("apps", JsonArray().apply { add(app) })
        add("song_ids", JsonArray().apply { songIds.forEach { add(it) } })
    })

    @Test
    fun theFeedAndTheRecentlyPlayedSongsShow() {
        // A song of its own: the player keeps the page of the song it showed last (an earlier test's) and reuses it.
        playlist("Blues Jams", "editor", "yt_jam1")
        playlist("Other Region", "china", "qq_xyz")
        BackendServer.store.put("/api/song_meta/yt_jam1", JsonObject().apply { addProperty("title", "Slow Blues in A") })
        BackendServer.store.add("/api/songs", JsonObject().apply { addProperty("vid", "jam1"); addProperty("title", "Slow Blues in A") })
        val activity = CloudScreens.mainScreen()
        // As a user who has rated the app (the plays that earlier tests recorded would bring the rating prompt first).
        activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply()
        CloudScreens.signIn(activity, "Ann Player")

        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        val song = CloudScreens.await { shown<SongFragment>(activity).takeIf { it.isResumed } }
        waitUntil { "Slow Blues in A" in listTexts(song) }
        assertTrue(listTexts(song).containsAll(listOf("d5", "Blues Jams")))
        assertFalse("Other Region" in listTexts(song))

        clickable(row(song, "Blues Jams"), "Slow Blues in A").performClick()
        CloudScreens.await { activity.supportFragmentManager.findFragmentByTag("[SongDetail]")?.takeIf { it.isVisible } }
        val played = { rows(song).firstOrNull { it.findViewById<View>(R.id.tk) != null } }
        waitUntil { played()?.let { "Slow Blues in A" in texts(it) } == true }
        GlobalPlayerController.getInstance().close()
        played()!!.findViewById<View>(R.id.tk).performClick()
        val recent = CloudScreens.await { shown<RecentlyPlayedFragment>(activity).takeIf { it.isResumed } }
        waitUntil { "Slow Blues in A" in listTexts(recent) }

        // Its help's action clears the history, and the emptied page closes.
        recent.requireView().findViewById<View>(R.id.W3).performClick()
        val help = CloudScreens.await { recent.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        clickable(help.requireView(), activity.getString(R.string.i5)).performClick()
        waitUntil { !recent.isAdded }
        assertTrue(BackendServer.store.collection("/api/user/recently_played").isEmpty())
    }
}
