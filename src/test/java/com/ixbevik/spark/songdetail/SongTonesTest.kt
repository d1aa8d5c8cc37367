package com.ixbevik.spark.songdetail

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongListFragment
import com.ixbevik.spark.architecture.view.widget.common.PresetItemView
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.preset.PresetManager2
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 35: a song's page lists the cloud presets matched to that song (not the user's others), and a tapped one plays on the amp. */
@RunWith(RobolectricTestRunner::class)
class SongTonesTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    private fun preset(name: String, creator: String, data: String?, vararg songs: String) = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
        addProperty("name", name); addProperty("category", "Rock"); addProperty("creator_id", creator)
        addProperty("preset_for", "spark"); addProperty("signal_chain_type", "in1")
        data?.let { add("presetData", JsonParser.parseString(it)) }
        add("sids", JsonArray().apply { songs.forEach(::add) })
    }, "_id")

    private fun names(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items.mapNotNull {
        (it as? PresetItemData)?.presetInfo?.name
    }

    @Test
    fun theSongsPageListsTheTonesMatchedToItAndPlaysOneOnTheAmp() {
        val activity = CloudScreens.mainScreen()
        val amp = AmpScreens.connect(activity)
        val me = CloudScreens.signIn(activity, "Ada Tone")
        // A song id of its own (the player keeps the page of the last song shown, across tests), and a user who has rated
        // the app (SongCondition keeps the plays an earlier test recorded, which would bring the rating prompt first).
        activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply()
        BackendServer.store.add("/api/user/saved_songs", JsonObject().apply {
            addProperty("sid", "v9"); addProperty("vendor", "youtube"); addProperty("title", "Ninth Song"); addProperty("imageUrl", "https://img.example/v9.jpg")
        })
        val shared = PresetManager2.getInstance(activity).getPreset(1).load()
        preset("Song Tone", "someone", shared.content.toString(), "v9")
        preset("My Crunch", me, null)
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_saved_song)
        val songs = all(activity.supportFragmentManager).filterIsInstance<SavedSongListFragment>().single()
        MenuScreens.waitUntil { MenuScreens.listTexts(songs).contains("Ninth Song") }
        MenuScreens.clickRow(songs, "Ninth Song")

        val tones = await { all(activity.supportFragmentManager).filterIsInstance<SongPresetsFragment>().firstOrNull { it.view != null } }
        val list = CloudScreens.find(tones.requireView()) { it is RecyclerView } as RecyclerView
        MenuScreens.waitUntil { names(list) == listOf("Song Tone") }

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition((list.adapter as MultiTypeAdapter).items.indexOfFirst { it is PresetItemData })!!.itemView
        CloudScreens.find(row) { it is PresetItemView }!!.performClick()
        // The amp plays the matched tone's own data (the library preset it was made from) from its preview slot.
        await { (amp.state["Preset/0/127"] as? String)?.takeIf { shared.name in it && amp.state["Slot/0"] == 127 } }
    }
}
