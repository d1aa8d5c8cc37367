package com.ixbevik.spark.cloud

import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonObject
import com.ixbevik.spark.Cloud
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import app.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24: the Tone Cloud lists the community's presets of the chain being edited, in the chosen sort. */
@RunWith(RobolectricTestRunner::class)
class ToneCloudTest {

    @get:Rule
    val backend = BackendRule()

    private fun upload(name: String, likes: Int) {
        val preset = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
            addProperty("name", name)
            addProperty("category", "Blues")
            addProperty("preset_for", "spark")
            addProperty("signal_chain_type", "in1")
        }, "_id")
        repeat(likes) { BackendServer.store.add("/v2/preset_likes", JsonObject().apply { addProperty("preset_id", preset.get("_id").asString); addProperty("user_id", "u$it") }) }
    }

    /** The names the shown page lists, once it lists some. */
    private fun shownNames(cloud: Cloud): List<String>? {
        val page = cloud.childFragmentManager.fragments.filterIsInstance<CloudPresetFragment>().firstOrNull { it.isResumed } ?: return null
        val adapter = page.requireView().findViewById<RecyclerView>(R.id.j4).adapter as MultiTypeAdapter
        return adapter.items.filterIsInstance<PresetItemData>().map { it.presetInfo.name.orEmpty() }.takeIf { it.isNotEmpty() }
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
}
