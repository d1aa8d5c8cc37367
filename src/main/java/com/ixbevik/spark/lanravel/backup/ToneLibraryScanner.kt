package com.ixbevik.spark.lanravel.backup

import com.ixbevik.spark.evretia.dto.DordaZoType
import java.io.File
import logging.Logger
import org.json.JSONObject
import app.lanravel.ChainStorageKeys

/**
 * Reads tones and their categories from disk.
 */
object ToneLibraryScanner {

    private const val CATEGORY_FILE = "category.json"

    /** A bank = one category = one folder with a category.json for this chain. */
    data class ScannedBank(
        val name: String,
        val dir: File,
        val dordaZoType: DordaZoType,
        val presets: List<ScannedPreset>
    )

    /** One tone, stored at `dir/<metaId>`. */
    data class ScannedPreset(
        val metaId: String,
        val name: String,
        val dir: File
    )

    /**
     * Walks [filesDir] once per chain root. Anything in a missing folder or without a valid
     * category.json is omitted (an unreadable category file is logged).
     *
     * @param dirNameOf maps a chain to its root folder name
     */
    fun scan(
        filesDir: File,
        chains: List<DordaZoType> = ChainStorageKeys.chains,
        dirNameOf: (DordaZoType) -> String = ChainStorageKeys::presetFolderName
    ): List<ScannedBank> = buildList {
        /**
         * Banks come out in chain order. Within a chain they follow listFiles order, which is
         * unsorted.
         */
        for (chain in chains) {
            val root = File(filesDir, dirNameOf(chain))
            // A missing root, or one that is a plain file, skips that chain silently.
            if (!root.isDirectory) continue
            addAll(scanBanks(root, chain))
        }
    }

    /**
     * listFiles returns null on an I/O error, which is treated as no banks.
     */
    private fun scanBanks(root: File, chain: DordaZoType): List<ScannedBank> =
        root.listFiles()
            ?.filter { it.isDirectory }
            ?.mapNotNull { readCategory(it, chain) }
            .orEmpty()

    private fun readCategory(bankDir: File, chain: DordaZoType): ScannedBank? {
        val categoryFile = File(bankDir, CATEGORY_FILE)
        if (!categoryFile.isFile) return null
        return try {
            val json = JSONObject(categoryFile.readText())
            // The folder name wins. meta.name is used only for a blank folder name, and the result
            // may still be empty.
            val name = bankDir.name.ifBlank { json.optJSONObject("meta")?.optString("name").orEmpty() }
            val presets = json.optJSONArray("presets")
            val tones = buildList {
                // A missing presets array still yields the bank, with no tones.
                for (i in 0 until (presets?.length() ?: 0)) {
                    val row = presets?.optJSONObject(i) ?: continue
                    // Non-object rows and rows without a non-blank id are skipped. A blank name
                    // falls back to the id.
                    val metaId = row.optString("id").ifBlank { null } ?: continue
                    val toneName = row.optString("name").ifBlank { metaId }
                    // The tone folder is derived from the id and is not checked to exist.
                    add(ScannedPreset(metaId, toneName, File(bankDir, metaId)))
                }
            }
            ScannedBank(name, bankDir, chain, tones)
        } catch (e: Exception) {
            // A bank with an unreadable category.json contributes no tones this pass.
            Logger.log.error(e, "LanraVel: scan — unreadable ${bankDir.name}/$CATEGORY_FILE")
            null
        }
    }
}
