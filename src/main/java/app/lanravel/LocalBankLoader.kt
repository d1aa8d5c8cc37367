/*
 * Walks every preset source from PresetManager2 and turns each category of an existing source into
 * a LocalBank tagged with that source's chain. Each Preset is loaded into its JSON form.
 * countPresets then totals the presets across such a list.
 */
package app.lanravel

import logging.Logger
import android.content.Context
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.preset.PresetManager2
import app.model.DordaZoTypes

object LocalBankLoader {

    /** Read all local banks from disk. */
    fun readLocalBanks(context: Context): List<LocalBank> {
        val pm = PresetManager2.getInstance(context)
        val result = mutableListOf<LocalBank>()
        for (lib in pm.sources) {
            // Sources whose directory is absent add no banks and are only logged.
            if (!lib.dirExists()) {
                Logger.log("LanraVel: root '${lib.dirPath}' absent — skipping")
                continue
            }
            val dordaZoType = DordaZoTypes.fromIndex(lib.presetTypeIndex)
            for (cat in lib.categories) {
                // The cast throws ClassCastException if a category is not a LocalCategory.
                cat as LocalCategory
                val presets = mutableListOf<LocalBankPreset>()
                for (i in 0 until cat.presetCount) {
                    val preset = cat.getPreset(i)
                    // Entries that are not Preset instances are skipped, so a bank can hold fewer
                    // presets than presetCount.
                    if (preset is Preset) {
                        preset.load()
                        presets.add(LocalBankPreset(
                            name = preset.name,
                            presetData = preset.toJsonString(),
                            uuid = preset.uuid
                        ))
                    }
                }
                // A bank is added even when it ends up with no presets.
                result.add(LocalBank(name = cat.name, presets = presets, dordaZoType = dordaZoType))
            }
        }
        return result
    }

    /** Compute the total preset count across all banks. */
    fun countPresets(banks: List<LocalBank>): Int {
        return banks.sumOf { it.presets.size }
    }
}
