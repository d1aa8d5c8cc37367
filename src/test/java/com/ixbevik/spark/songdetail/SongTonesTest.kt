package com.ixbevik.spark.songdetail

import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongListFragment
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 35: a song's page lists the cloud presets matched to that song (not the user's others). */
@RunWith(RobolectricTestRunner::class)
class SongTonesTest {
    @get:Rule
    val backend = BackendRule()

    private fun preset(name: String, creator: String, vararg songs: String) = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
        addProperty("name", name); addProperty("category", "Rock"); addProperty("creator_id", creator)
        addProperty("preset_for", "spark"); addProperty("signal_chain_type", "in1")
        add("sids", JsonArray().apply { songs.forEach(::add) })
    }, "_id")

    private fun names(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items.mapNotNull {
        (it as? PresetItemData)?.presetInfo?.name
    }

    @Test
    fun theSongsPageListsTheTonesMatchedToIt() {
        val activity = CloudScreens.mainScreen()
        val me = CloudScreens.signIn(activity, "Ada Tone")
        BackendServer.store.add("/api/user/saved_songs", JsonObject().apply {
            addProperty("sid", "v2"); addProperty("vendor", "youtube"); addProperty("title", "Second Song"); addProperty("imageUrl", "https://img.example/v2.jpg")
        })
        preset("Song Tone", "someone", "v2")
        preset("My Crunch", me)
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_saved_song)
        val songs = all(activity.supportFragmentManager).filterIsInstance<SavedSongListFragment>().single()
        MenuScreens.waitUntil { MenuScreens.listTexts(songs).contains("Second Song") }
        MenuScreens.clickRow(songs, "Second Song")

        val tones = await { all(activity.supportFragmentManager).filterIsInstance<SongPresetsFragment>().firstOrNull { it.view != null } }
        val list = CloudScreens.find(tones.requireView()) { it is RecyclerView } as RecyclerView
        MenuScreens.waitUntil { names(list) == listOf("Song Tone") }
    }
}
