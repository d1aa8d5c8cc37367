package com.ixbevik.spark.songdetail

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.device.TagAdapter
import app.preset.PresetEditorDialog
import app.ui.binding.ListEditorBinding
import app.ui.binding.PresetBaseBinding2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.multitype.MultiTypeAdapter
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.SongDetailBase
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PopupActions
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A song's page lists the cloud presets matched to that song (not the user's others), and a tapped one plays on the amp;
 * its upload editor shares my current preset with tags. */
@RunWith(RobolectricTestRunner::class)
class SongTonesTest {
    @get:Rule
    val backend = BackendRule()

    /** The player and the account manager are one for the JVM: the next test begins with no song page, signed out. */
    @After
    fun close() {
        GlobalPlayerController.getInstance().close()
        MenuScreens.idle()
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()
    }

    private fun preset(name: String, creator: String, data: String?, vararg songs: String) = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
        addProperty("name", name); addProperty("category", "Rock"); addProperty("creator_id", creator)
        addProperty("preset_for", "spark"); addProperty("signal_chain_type", "in1")
        data?.let { add("presetData", JsonParser.parseString(it)) }
        add("sids", JsonArray().apply { songs.forEach(::add) })
    }, "_id")

    private fun names(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items.mapNotNull {
        (it as? PresetItemData)?.presetInfo?.name
    }

    /** Opens the saved song [sid] (an id of each test's own: the player keeps the page of the last song shown, across tests) as a
     * user who has rated the app (SongCondition keeps the plays an earlier test recorded, which would bring the rating prompt first). */
    private fun openSong(activity: MainActivity, sid: String, title: String): Pair<SongPresetsFragment, RecyclerView> {
        activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply()
        BackendServer.store.add("/api/user/saved_songs", JsonObject().apply {
            addProperty("sid", sid); addProperty("vendor", "youtube"); addProperty("title", title); addProperty("imageUrl", "https://img.example/$sid.jpg")
        })
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_saved_song)
        val songs = all(activity.supportFragmentManager).filterIsInstance<SavedSongListFragment>().single()
        MenuScreens.waitUntil { MenuScreens.listTexts(songs).contains(title) }
        MenuScreens.clickRow(songs, title)
        val page = await { all(activity.supportFragmentManager).filterIsInstance<SongDetailBase>().firstOrNull { it.view != null } }
        (CloudScreens.find(page.requireView()) { it is ViewPager } as ViewPager).currentItem = 1 // the song's tones tab
        val tones = await { all(activity.supportFragmentManager).filterIsInstance<SongPresetsFragment>().firstOrNull { it.isResumed } }
        return tones to layOut(CloudScreens.find(tones.requireView()) { it is RecyclerView } as RecyclerView)
    }

    private fun layOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theSongsPageListsTheTonesMatchedToItAndPlaysOneOnTheAmp() {
        val activity = CloudScreens.mainScreen()
        val amp = AmpScreens.connect(activity)
        val me = CloudScreens.signIn(activity, "Ada Tone")
        val shared = PresetManager2.getInstance(activity).getPreset(1).load()
        preset("Song Tone", "someone", shared.content.toString(), "v9")
        preset("My Crunch", me, null)
        val (_, list) = openSong(activity, "v9", "Ninth Song")
        MenuScreens.waitUntil { names(list) == listOf("Song Tone") }

        layOut(list)
        val row = list.findViewHolderForAdapterPosition((list.adapter as MultiTypeAdapter).items.indexOfFirst { it is PresetItemData })!!.itemView
        CloudScreens.find(row) { it is PresetItemView }!!.performClick()
        // The amp plays the matched tone's own data (the library preset it was made from) from its preview slot.
        await { (amp.state["Preset/0/127"] as? String)?.takeIf { shared.name in it && amp.state["Slot/0"] == 127 } }
    }

    /** From the first row of the song's tones (the empty row, or the share row once there are tones), the popup's [option]
     * (0 the upload editor, 1 my presets). */
    private fun choose(tones: SongPresetsFragment, list: RecyclerView, option: Int) {
        CloudScreens.find(layOut(list).findViewHolderForAdapterPosition(0)!!.itemView) { it.hasOnClickListeners() }!!.performClick()
        val options = await { tones.childFragmentManager.fragments.filterIsInstance<PopupActions>().firstOrNull { it.isResumed } }
        val actions = layOut(CloudScreens.find(options.requireView()) { it is RecyclerView } as RecyclerView)
        val label = tones.resources.getStringArray(R.array.z)[option]
        CloudScreens.find(actions) { it is TextView && it.text.toString() == label }!!.performClick()
    }

    /** The song's tones' popup, my presets: confirms [name]. */
    private fun assign(tones: SongPresetsFragment, list: RecyclerView, name: String): MyPresetsDialogFragment {
        choose(tones, list, 1)
        val dialog = await { tones.childFragmentManager.fragments.filterIsInstance<MyPresetsDialogFragment>().firstOrNull { it.isResumed } }
        MenuScreens.waitUntil { MenuScreens.listTexts(dialog).contains(name) }
        MenuScreens.clickRow(dialog, name)
        val confirm = await { dialog.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        (confirm.mBinding as PresetBaseBinding2).secondaryButton.performClick()
        return dialog
    }

    /** A song with no tone yet: its empty row offers my presets, and the one I confirm is matched to the song and listed; the same
     * one again is refused as already matched, and my presets stay open for another choice. */
    @Test
    fun oneOfMyPresetsAssignedFromThePopupBecomesTheSongsTone() {
        val activity = CloudScreens.mainScreen()
        val me = CloudScreens.signIn(activity, "Ada Tone")
        val mine = preset("My Crunch", me, null).get("_id").asString
        val (tones, list) = openSong(activity, "v8", "Eighth Song")
        MenuScreens.waitUntil { (list.adapter as MultiTypeAdapter).items == listOf(SongPresetEmptyViewData) }

        val first = assign(tones, list, "My Crunch")
        MenuScreens.waitUntil { names(list) == listOf("My Crunch") && !first.isAdded }
        assertEquals(listOf("v8"), ToneCloudRoutes.preset(mine)!!.getAsJsonArray("sids").map { it.asString })

        val again = assign(tones, list, "My Crunch")
        MenuScreens.waitUntil { ShadowToast.getLatestToast()?.view?.let { CloudScreens.find(it) { v -> v is TextView && v.text.toString() == activity.getString(R.string.Ha) } } != null }
        assertTrue(again.isResumed)
        assertEquals(listOf("My Crunch"), names(list))
    }

    /** The song's tones' popup, the upload editor (for my current preset, with its tags), once the song has no tone yet. */
    private fun openEditor(tones: SongPresetsFragment, list: RecyclerView): PresetEditorDialog<*> {
        MenuScreens.waitUntil { (list.adapter as MultiTypeAdapter).items == listOf(SongPresetEmptyViewData) }
        choose(tones, list, 0)
        return await { tones.childFragmentManager.fragments.filterIsInstance<PresetEditorDialog<*>>().firstOrNull { it.isResumed } }
    }

    /** Tags handed to the upload editor at once follow the ones it has, and six fill it. */
    @Test
    fun tagsAddedAtOnceToTheUploadEditorFollowTheOnesItHasAndFillIt() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.signIn(activity, "Ada Tone")
        val (tones, list) = openSong(activity, "v6", "Sixth Song")
        val editor = openEditor(tones, list)
        val tags = DataBindingUtil.getBinding<ListEditorBinding>(editor.requireView())!!.recyclerView
        (tags.adapter as TagAdapter).addAll(listOf("Rock", "Blues"))
        MenuScreens.idle()
        (tags.adapter as TagAdapter).addAll(listOf("Blues", "Funk", "Jazz", "Pop", "Metal", "Soul"))
        MenuScreens.idle()

        assertEquals(listOf("Rock", "Blues", "Funk", "Jazz", "Pop", "Metal"), editor.items)
        assertFalse(editor.hasMoreItems.get())
    }

    /** The upload editor open when the screen turns closes (the turned screen has no preset or actions for it), and opens again. */
    @Test
    fun theUploadEditorOpenWhenTheScreenTurnsClosesAndOpensAgain() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        CloudScreens.signIn(screen.get(), "Ada Tone")
        val (tones, list) = openSong(screen.get(), "v5", "Fifth Song")
        openEditor(tones, list)

        screen.recreate()
        MenuScreens.idle()
        assertTrue(all(screen.get().supportFragmentManager).filterIsInstance<PresetEditorDialog<*>>().none { it.isAdded })
        val turned = await { all(screen.get().supportFragmentManager).filterIsInstance<SongPresetsFragment>().firstOrNull { it.isResumed } }
        openEditor(turned, layOut(CloudScreens.find(turned.requireView()) { it is RecyclerView } as RecyclerView))
    }
}
