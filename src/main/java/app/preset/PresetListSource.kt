/*
 * Supplies a preset list filled from bundle files in an asset folder. loadPresets empties the
 * list, wraps each listed file in a bundle, adds it, loads it with the billing repository and
 * blocked IDs, then sorts by display order.
 */
package app.preset

import android.content.Context
import app.repository.BillingRepository
import com.ixbevik.spark.preset.AssetPresetBundle
import com.ixbevik.spark.preset.PresetItem

interface PresetListSource {

    val assetDir: String

    val presets: ArrayList<PresetItem>

    fun getPresetAt(index: Int): PresetItem = presets[index]

    fun loadPresets(

        context: Context,

        billingRepository: BillingRepository,

        blockedDspIDs: Set<String>

    ) {

        presets.clear()

        // If assets.list returns null, nothing is added and the list stays empty.
        context.assets.list(assetDir)?.forEach { fileName ->

            AssetPresetBundle("$assetDir/$fileName", context.assets).apply {

                presets.add(this)

                load(billingRepository, blockedDspIDs)

            }

        }

        if (presets.size > 1) presets.sortWith(PresetNameComparator())

    }

    // Orders bundles by their display order.
    class PresetNameComparator : Comparator<PresetItem> {

        override fun compare(o1: PresetItem, o2: PresetItem): Int {

            // Both casts throw for items that are not asset bundles; loadPresets only adds asset
            // bundles.
            o1 as AssetPresetBundle

            o2 as AssetPresetBundle

            return compareValues(o1.displayOrder, o2.displayOrder)

        }

    }

}
