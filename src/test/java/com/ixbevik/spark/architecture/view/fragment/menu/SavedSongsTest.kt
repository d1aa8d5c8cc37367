/*
 * Drives the saved songs screens from the Menu against the backend store. Each test seeds the
 * store or the shared preferences, sets a token or signs in, opens the Menu, taps the saved songs
 * row and waits for the list to match the store. Removing a song, and renaming or deleting a jam,
 * go through a row's popup menu and are checked both in the backend collection and in the list.
 * The last test saves a stored playlist's songs one at a time until the stored playlist is empty.
 */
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
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import app.ui.binding.ControlPanelBinding2
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.utilities.ActionDialogFragment
import java.io.File
import app.ui.binding.CardBinding
import com.ixbevik.spark.utilities.PopupActions
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The menu's saved songs row opens the saved songs, listed from the user's library on the backend. */
@RunWith(RobolectricTestRunner::class)
class SavedSongsTest {
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun theSavedSongsRowListsTheSongsTheUserSaved() {
        // The song is stored before the Menu opens, so it is already in the store when the list
        // first loads.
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
        // waitUntil idles and sleeps for up to a thousand rounds, since the list fills from
        // background work.
        waitUntil { listTexts(list).contains("Second Song") }
    }

    /** A song removed through its row's menu leaves the user's library and the list. */
    @Test
    fun removingASavedSongFromItsMenuTakesItOffTheList() {
        // Two songs are stored so that the removal can be checked against one that must stay.
        listOf("s1" to "First Song", "s2" to "Second Song").forEach { (sid, title) ->
            BackendServer.store.add("/api/user/saved_songs", JsonObject().apply { addProperty("sid", sid); addProperty("vendor", "youtube"); addProperty("title", title) })
        }
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).setToken("token")
        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))
        val list = shown<SavedSongListFragment>(activity)
        waitUntil { listTexts(list).containsAll(listOf("First Song", "Second Song")) }

        // The First Song row's first icon opens its PopupActions; idling adds the popup before it
        // is looked up, and single fails if more than one is listed.
        CardBinding.bind(MenuScreens.row(list, "First Song")).firstIcon.performClick()
        MenuScreens.idle()
        clickRow(list.childFragmentManager.fragments.filterIsInstance<PopupActions>().single(), activity.resources.getStringArray(R.array.o)[0])
        // The collection must go from two items to one and the list must drop the title before the
        // wait ends.
        waitUntil { BackendServer.store.collection("/api/user/saved_songs").size == 1 && "First Song" !in listTexts(list) }
        assertEquals(true, "Second Song" in listTexts(list))
    }

    /** A saved jam's row menu renames it, then deletes it, on the backend and in the list. */
    @Test
    fun aSavedJamIsRenamedThenDeletedFromItsRowMenu() {
        val activity = openMenu()
        val user = CloudScreens.signIn(activity, "Jam Player")
        // The files entry's id goes into the jam's midi-files-url, so the jam's files point back
        // at this backend.
        val files = BackendServer.store.add("/jam_track_files", JsonObject().apply { add("files", JsonArray()) })
        val slots = BackendServer.store.collection("/api/user/saved_jam_track/$user")
        // The slot is added straight to the signed-in user's saved jam collection, which the
        // rename and delete steps check later.
        slots.add(JsonParser.parseString("""{"slot":1,"drummer":"Jarvis","name":"Old Jam","timestamp":1,"meta":{"bpm":100,"files":[{"filename":"jam.mid",
            "bpm":100,"structure":[{"verse":4,"chord":["C","G","Am","F"]}]}]},"midi-files-url":"https://${BackendServer.address}/jam_track_files/${files.get("id").asString}"}""").asJsonObject)
        // The LiveJam asset pack as its download leaves it (LiveJamTest downloads it from this list).
        File(activity.filesDir, "assetpacks/LiveJamAssetPack/assets").mkdirs()
        // The saved songs screen holds a ViewPager; page 1 is moved to before JamSavedSongFragment
        // is looked up.
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))
        (CloudScreens.find(activity.window.decorView) { it is ViewPager } as ViewPager).currentItem = 1
        val jams = shown<JamSavedSongFragment>(activity)
        waitUntil { "Old Jam" in listTexts(jams) }
        val options = activity.resources.getStringArray(R.array.u)

        // The first option must bring up a NameEditFragment and the second an
        // ActionDialogFragment, as the steps that follow expect.
        openJamMenu(jams, "Old Jam", options[0])
        val name = jams.childFragmentManager.fragments.filterIsInstance<NameEditFragment>().single()
        name.requireView().findViewById<EditText>(R.id.edit_text).setText("New Jam")
        name.requireView().findViewById<View>(R.id.done_text).performClick()
        // The wait ends only once both the stored slot and the list show the new name.
        waitUntil { slots.single().get("name").asString == "New Jam" && "New Jam" in listTexts(jams) }

        openJamMenu(jams, "New Jam", options[1])
        val confirm = jams.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        clickable(confirm.requireView(), activity.getString(R.string.S4)).performClick()
        // The jam counts as deleted only when the slot collection is empty and the list no longer
        // shows it.
        waitUntil { slots.isEmpty() && "New Jam" !in listTexts(jams) }
    }

    /** Taps the more button of the saved jam [title]'s row, then [option] of its menu. */
    private fun openJamMenu(jams: JamSavedSongFragment, title: String, option: String) {
        // Binding the row as ControlPanelBinding2 reaches its iconView; the isAdded filter below
        // keeps a popup from the earlier menu that is still listed but no longer added from being
        // counted.
        ControlPanelBinding2.bind(MenuScreens.row(jams, title)).iconView.performClick()
        MenuScreens.idle()
        clickRow(jams.childFragmentManager.fragments.filterIsInstance<PopupActions>().single { it.isAdded }, option)
    }

    /** Each song saved from a playlist to migrate leaves the stored playlist, the second as the first. */
    @Test
    fun savingAMigrationPlaylistsSongsOneByOneEmptiesIt() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes the playlist before the activity starts: one playlist, Road, with the two
        // tracks v1 and v2.
        app.getSharedPreferences("MusicAppPlaylist", Context.MODE_PRIVATE).edit().putString("SpotifyPlaylist",
            """[{"type":"spotify","name":"Road","tracks":[{"vid":"v1","title":"One","chords":["A","D"]},{"vid":"v2","title":"Two","chords":["E"]}]}]""").commit()
        listOf("v1", "v2").forEach { vid -> BackendServer.store.add("/api/songs", JsonObject().apply { addProperty("vid", vid); addProperty("title", vid) }) }
        CloudAuthManager.getInstance(app).setToken("token")

        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))
        val list = shown<SavedSongListFragment>(activity)
        // The test waits until some row holds a view with that id, then taps the first such view.
        waitUntil { rows(list).any { it.findViewById<View>(R.id.mb) != null } }
        rows(list).firstNotNullOf { it.findViewById<View>(R.id.mb) }.performClick()
        MenuScreens.idle()
        val playlists = shown<PlaylistsMigrationFragment>(activity)
        waitUntil { listTexts(playlists).contains("Road") }
        clickRow(playlists, "Road")
        val songs = shown<SavedSongsMigrationFragment>(activity)
        // The first track's chords list is shown joined as "A, D", which marks the songs list as
        // loaded.
        waitUntil { listTexts(songs).contains("A, D") }
        clickRow(songs, "One")
        // Two is tapped only after One has reached the backend, so the two saves run one after the
        // other.
        waitUntil { BackendServer.store.collection("/api/user/saved_songs").size == 1 }
        clickRow(songs, "Two")
        val stored = app.getSharedPreferences("MusicAppPlaylist", Context.MODE_PRIVATE)
        // After both saves, the stored value is "[]": the emptied playlist itself is gone too.
        waitUntil { stored.getString("SpotifyPlaylist", null) == "[]" }
    }
}
