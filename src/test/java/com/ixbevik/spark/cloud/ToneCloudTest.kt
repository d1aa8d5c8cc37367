package com.ixbevik.spark.cloud

import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import android.view.View
import app.ui.binding.EffectSlotBinding
import app.ui.binding.PresetPanelBinding
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.architecture.view.widget.common.PresetItemView
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.Cloud
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import app.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Tone Cloud: it lists the community's presets of the chain being edited, in the chosen sort, and opens one. */
@RunWith(RobolectricTestRunner::class)
class ToneCloudTest {

    @get:Rule
    val backend = BackendRule()

    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    private fun upload(name: String, likes: Int, category: String = "Blues", data: JsonElement? = null) {
        val preset = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
            addProperty("name", name)
            addProperty("category", category)
            add("presetData", data)
            addProperty("preset_for", "spark")
            addProperty("signal_chain_type", "in1")
        }, "_id")
        repeat(likes) { BackendServer.store.add("/v2/preset_likes", JsonObject().apply { addProperty("preset_id", preset.get("_id").asString); addProperty("user_id", "u$it") }) }
    }

    private fun shownList(cloud: Cloud): RecyclerView? = cloud.childFragmentManager.fragments.filterIsInstance<CloudPresetFragment>()
        .firstOrNull { it.isResumed }?.requireView()?.findViewById(R.id.j4)

    /** The names the shown page lists, once it lists some. */
    private fun shownNames(cloud: Cloud): List<String>? {
        val adapter = shownList(cloud)?.adapter as? MultiTypeAdapter ?: return null
        return adapter.items.filterIsInstance<PresetItemData>().map { it.presetInfo.name.orEmpty() }.takeIf { it.isNotEmpty() }
    }

    /** The shown page's first preset row, laid out as a phone screen would. */
    private fun firstRow(cloud: Cloud): View {
        val list = shownList(cloud)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = (list.adapter as MultiTypeAdapter).items.indexOfFirst { it is PresetItemData }
        return list.findViewHolderForAdapterPosition(row)!!.itemView
    }

    @Test
    fun theCloudListsTheCommunitysPresetsByPopularity() {
        upload("Quiet Clean", likes = 1)
        upload("Loud Crunch", likes = 3)
        val activity = CloudScreens.mainScreen()
        val cloud = Cloud()
        cloud.show(activity.supportFragmentManager, null)

        val names = CloudScreens.await { shownNames(cloud) }
        assertEquals(listOf("Loud Crunch", "Quiet Clean"), names)
    }

    /** The download button of a listed preset opens it, and its dialog's download saves it into its category. */
    @Test
    fun aCloudPresetOpenedFromTheListDownloadsIntoItsCategory() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.signIn(activity, "Ann Player")
        val library = PresetManager2.getInstance(activity)
        upload("Loud Crunch", likes = 0, category = "Rock", data = JsonParser.parseString(library.getPreset(1).load().content.toString()))
        downloadFirstListed(activity)

        CloudScreens.await { library.getCategories(0, false).single { it.name == "Rock" }.firstOrNull { it.name == "Loud Crunch" } }
    }

    /** A cloud preset of a genre the local library lacks (Blues here) downloads into the library's first genre. */
    @Test
    fun aCloudPresetOfAGenreTheLibraryLacksDownloadsIntoItsFirstGenre() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.signIn(activity, "Ann Player")
        val library = PresetManager2.getInstance(activity)
        upload("Soft Blues", likes = 0, data = JsonParser.parseString(library.getPreset(1).load().content.toString()))
        downloadFirstListed(activity)

        CloudScreens.await { library.getCategories(0, false).first().firstOrNull { it.name == "Soft Blues" } }
    }

    /** Opens the cloud, taps the first listed preset's download button, then its dialog's download. */
    private fun downloadFirstListed(activity: MainActivity) {
        val cloud = Cloud()
        cloud.show(activity.supportFragmentManager, null)
        CloudScreens.await { shownNames(cloud) }
        PresetPanelBinding.bind(firstRow(cloud)).rightNumber.performClick()
        val dialog = CloudScreens.await { CloudScreens.all(activity.supportFragmentManager).filterIsInstance<DownloadPresetDialogFragment>().firstOrNull { it.isResumed } }
        EffectSlotBinding.bind(dialog.requireView()).playButton.performClick()
    }

    /** The preview: with the amp connected, tapping a listed preset plays it on the amp's preview slot. */
    @Test
    fun tappingAListedPresetPreviewsItOnTheAmp() {
        val activity = CloudScreens.mainScreen()
        val amp = AmpScreens.connect(activity)
        CloudScreens.signIn(activity, "Ann Player")
        val shared = PresetManager2.getInstance(activity).getPreset(1).load()
        upload("Loud Crunch", likes = 0, data = JsonParser.parseString(shared.content.toString()))
        val cloud = Cloud()
        cloud.show(activity.supportFragmentManager, null)
        CloudScreens.await { shownNames(cloud) }

        CloudScreens.find(firstRow(cloud)) { it is PresetItemView }!!.performClick()

        // The amp plays the cloud preset's own data (the library preset it was made from) from its preview slot.
        CloudScreens.await { (amp.state["Preset/0/127"] as? String)?.takeIf { shared.name in it && amp.state["Slot/0"] == 127 } }
    }
}
