/*
 * Copies each added preset's folder into on-device preset storage, grouped by type and category so
 * each category is written once with its presets' stubs. A failure is logged for its group, and
 * that group is left out of the count. Afterwards the affected types are refreshed on Main and the
 * cached fingerprint is dropped.
 */
package com.ixbevik.spark.lanravel.backup

import com.ixbevik.spark.utilities.copyRecursively
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject
import app.lanravel.ChainStorageKeys
import java.io.File

internal suspend fun ToneRestoreManager.keepAddedPresets(added: List<BackupDiffer.AddedPreset>): Int {
    if (added.isEmpty()) return 0
    var kept = 0
    // Example: three presets, two sharing a type and category, give two groups.
    val groups = added.groupBy { it.dordaZoType to it.categoryName }
    for ((key, presets) in groups) {
        val (type, category) = key
        try {
            val categoryDir = File(File(context.filesDir, ChainStorageKeys.presetFolderName(type)), category)
            // This is read before mkdirs, which would otherwise make every category look
            // pre-existing.
            val wasExisting = categoryDir.isDirectory
            categoryDir.mkdirs()
            val stubs = presets.map { preset ->
                val folder = File(categoryDir, preset.metaId)
                // Removing the old folder makes the copy a replacement rather than a merge.
                if (folder.exists()) folder.deleteRecursively()
                preset.sourceDir.copyRecursively(folder)
                findPresetStub(preset)
                    ?: JSONObject()
                        .put("id", preset.metaId).put("name", preset.name).put("description", "")
                        .put("version", "0.7").put("icon", "icon.png")
            }
            writeCategory(categoryDir, category, wasExisting, stubs)
            // The count grows only after writeCategory returns, so a failed group adds nothing.
            kept += presets.size
        } catch (e: Exception) {
            Logger.logFactory.error(
                e, "LanraVel: keeping presets in '$category' (${type.strValue}) failed",
            )
        }
    }
    withContext(Dispatchers.Main) { refreshAddedPresets(added) }
    // The on-device presets changed, so the cached fingerprint is no longer valid.
    invalidateFingerprint()
    Logger.logFactory.info("LanraVel: kept $kept of ${added.size} unbacked-up preset(s); fingerprint cache invalidated")
    return kept
}
