/*
 * Loads a bundle of effect modules from an asset folder: load reads order.json there, takes its
 * display order and builds one FxModulePreset per listed entry from its own subfolder. Modules
 * whose DSP id is in the blocked set are dropped while loading. availableModules filters the rest
 * again on every read, so indexes from getPresetAt and indexOfDsp refer to that filtered list and
 * can shift when billing availability changes.
 */
package com.ixbevik.spark.preset

import android.content.res.AssetManager
import app.repository.BillingRepository
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONObject

class AssetPresetBundle(assets_path: String, private var assets: AssetManager): PresetItem() {

    private val modules = ArrayList<FxModulePreset>()
    private var billing: BillingRepository? = null

    var displayOrder: Int = Int.MAX_VALUE
        private set

    init { path = assets_path }

    private fun parseManifest(manifest: JSONObject, billingRepository: BillingRepository, blockedDspIDs: Set<String>) {
        // The order may be a JSON number or a numeric string, so 3 and "3" both give 3. A
        // non-numeric string makes toInt throw, and a missing key leaves Int.MAX_VALUE.
        var order = manifest.tryGet<Int>("display_order")
        if (order == null) {
            val str = manifest.tryGet<String>("display_order")
            order = str?.toInt()
        }
        displayOrder = order ?: Int.MAX_VALUE
        billing = billingRepository

        // Without a modules array the previous list is kept. With one, the list is replaced, and
        // an entry lacking path aborts the load with a ParseException.
        manifest.tryGet<JSONArray>("modules")?.also {
            modules.clear()
            for (i in 0 until it.length()) {
                val entry = it.getJSONObject(i)
                val modulePath = entry.tryGet<String>("path") ?: throw ParseException("Lost module path", 0)
                val module = FxModulePreset("$path/$modulePath", assets)
                module.load().also {
                    entry.tryGet<String>("displayName")?.let { name -> it.name = name }
                }

                if (!blockedDspIDs.contains(module.dspId)) {
                    modules.add(module)
                }
            }
        }
    }

    override fun getPresetAt(i: Int): PresetItem = availableModules[i]
    fun findPreset(dsp: String): PresetItem? = availableModules.find { it.dspId == dsp  }
    fun load(billingRepository: BillingRepository, blockedDspIDs: Set<String>): AssetPresetBundle {
        assets.open("$path/order.json").bufferedReader().use {
            val input = JSONObject(it.readText())
            parseManifest(input, billingRepository, blockedDspIDs)
        }
        return this
    }

    /**
     * A module is dropped only when billing finds a product for its DSP id that is marked
     * unavailable. Until load sets billing, every module is kept.
     */
    val availableModules: List<FxModulePreset>
        get() = modules.filter { billing?.findAvailableProduct(listOf(it.dspId))?.isAvailable != false }

    fun indexOfDsp(dsp: String): Int {
        return availableModules.indexOfFirst { it.dspId == dsp }
    }
}
