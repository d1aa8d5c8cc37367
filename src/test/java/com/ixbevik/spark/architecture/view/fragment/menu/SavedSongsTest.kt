package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.menu.SavedSongItem
import app.multitype.MultiTypeAdapter
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 43: the menu's saved songs row opens the saved songs, listed from the user's library on the backend. */
@RunWith(RobolectricTestRunner::class)
class SavedSongsTest {
    @get:Rule
    val backend = BackendRule()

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

        val activity = MenuHubTest.openMenu()
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        MenuHubTest.clickRow(menu, activity.getString(R.string.title_saved_song))

        val list = activity.supportFragmentManager.fragments.filterIsInstance<SavedSongsFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<SavedSongListFragment>().single()
        fun titles() = (list.requireView().findList()?.adapter as MultiTypeAdapter).items
            .filterIsInstance<SavedSongItem>().map { it.savedSong.title }
        val deadline = System.currentTimeMillis() + 10_000
        while (titles().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Second Song"), titles())
    }

    private fun android.view.View.findList(): RecyclerView? = when (this) {
        is RecyclerView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findList() }
        else -> null
    }
}
