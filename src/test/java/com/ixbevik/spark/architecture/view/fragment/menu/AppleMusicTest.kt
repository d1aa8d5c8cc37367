/*
 * Seeds the test backend with one song and one library playlist, sets a cloud token, and opens the
 * Menu. The music row's first click shows a link dialog, and accepting it starts a sign-in for
 * result carrying a developer token. The test answers that sign-in with a user token, and a second
 * click on the row then opens the playlist list. From there, the playlist, its track and the song
 * detail screen are reached in turn. Each screen appears asynchronously, so the test waits on a
 * condition rather than idling a fixed time.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.app.Activity
import android.content.Intent
import app.ui.binding.DialogBinding
import authorization.AuthorizationIntentBuilder
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.utilities.ActionDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The menu's Apple Music row first asks to link the library (the service's sign-in, with the
 * backend's developer token); once linked it lists the user's playlists, a playlist its tracks, and a
 * track opens the song found for it.
 */
@RunWith(RobolectricTestRunner::class)
class AppleMusicTest {
    /**
     * Runs the backend whose store answers the seeded paths during the test.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theRowLinksTheLibraryThenAPlaylistsTrackOpensItsSong() {
        // The song's title "Slow Blues - Ann Lee" matches the seeded track's name and artist, so a
        // lookup for that track can find it.
        BackendServer.store.add("/api/songs", JsonObject().apply {
            addProperty("vid", "v7")
            addProperty("title", "Slow Blues - Ann Lee")
            addProperty("thumbnail", "https://img.example/v7.jpg")
            addProperty("duration", 185000)
            addProperty("chords", "A7, D7")
        })
        // One playlist named "Practice" with a single track; the artwork URL keeps its {w}x{h}
        // size placeholders.
        BackendServer.store.add("/v1/me/library/playlists", JsonParser.parseString(
            """{"id":"p.1","attributes":{"name":"Practice"},"relationships":{"tracks":{"data":[{"attributes":
            {"name":"Slow Blues","artistName":"Ann Lee","albumName":"Live","artwork":{"url":"https://img.example/{w}x{h}.jpg"}}}]}}}"""
        ).asJsonObject)
        // The cloud token is set before the menu opens, so it is already in place when the row is
        // first clicked.
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).setToken("token")
        val activity = openMenu()
        val menu = shown<MenuFragment>(activity)

        clickRow(menu, activity.getString(R.string.title_apple_music))
        // The dialog is added asynchronously, so the test waits for it before single() requires
        // exactly one.
        waitUntil { activity.supportFragmentManager.fragments.any { it is ActionDialogFragment } }
        val link = activity.supportFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        (link.mBinding as DialogBinding).titleText.performClick()
        // The click must have started an activity for result; this throws if it did not.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The request code must be 3002 so that the result sent back below is routed to the same
        // handler.
        assertEquals(3002, signIn.requestCode)
        assertNotNull(signIn.intent.getStringExtra(AuthorizationIntentBuilder.EXTRA_DEVELOPER_TOKEN))

        // The service's sign-in answers with the user's token (its stand-in never answers by itself).
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra(AuthorizationIntentBuilder.EXTRA_USER_TOKEN, "user-token"))
        clickRow(menu, activity.getString(R.string.title_apple_music))
        // Waits over MenuScreens.allFragments, not just the top-level list, for the playlist
        // screen.
        waitUntil { MenuScreens.allFragments(activity.supportFragmentManager.fragments).any { it is MusicPlatformPlaylistFragment } }
        clickRow(shown<MusicPlatformPlaylistFragment>(activity), "Practice")
        val tracks = shown<MusicPlatformTrackListFragment>(activity)
        // The track list is filled asynchronously; the artist name showing means the seeded track
        // has been bound.
        waitUntil { listTexts(tracks).contains("Ann Lee") }

        clickRow(tracks, "Slow Blues")
        // The test ends once a fragment tagged "[SongDetail]" has been added for the tapped track.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("[SongDetail]") != null }
    }
}
