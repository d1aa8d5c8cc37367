/*
 * Defines a list of preset categories filled from the files of one asset folder, plus access to
 * them by index.
 */
package app.preset.ui

import android.content.Context
import app.repository.BillingRepository
import com.ixbevik.spark.preset.JamUpFxCategory
import com.ixbevik.spark.preset.JamUpPresetItem

/**
 * Catalog of presets loaded from bundled asset files.
 */
interface PresetCatalog {
    val presets: ArrayList<JamUpPresetItem>
    val assetDir: String

    /**
     * Throws for an index outside the loaded list.
     */
    fun getPreset(index: Int): JamUpPresetItem = presets[index]

    /** Populates [presets] from the bundled asset files. */
    fun loadPresets(
        context: Context,
        billingRepository: BillingRepository,
        blockedDspIDs: Set<String>,
    ) {
        // Clearing first makes a reload replace the list instead of appending. A folder that
        // cannot be listed leaves it empty.
        presets.clear()
        context.assets.list(assetDir)?.forEach { fileName ->
            val path = "$assetDir/$fileName"
            JamUpFxCategory(path, context.assets).also {
                presets.add(it)
                // Each category is filtered with the billing state and blocked IDs after it is
                // added.
                it.applyFilters(billingRepository, blockedDspIDs)
            }
        }
        // Sorted by sort key; a single entry needs no sort.
        if (presets.size > 1) {
            presets.sortWith(PresetSortComparator())
        }
    }
}
