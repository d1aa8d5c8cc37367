/*
 * Keeps the preset folder under the app's files directory filled from bundled zip archives.
 * refresh unpacks the factory defaults when dirExists() reports false and then, independently, the
 * Mic category if its folder is absent. addArtistPacks adds paid artist packs and reloads presets
 * once if any was new.
 */
package com.ixbevik.spark.preset

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import com.ixbevik.spark.utilities.extractZip
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks the preset archives bundled in assets into the internal storage folder `Presets/`.
 */

class PresetManager(private val context: Context
) : PresetLibrary {

    override val isEditable: Boolean = true
    override val dirPath: String = "Presets"
    override val rootDir: File = File(context.filesDir, dirPath)
    override val categories = ArrayList<PresetItem>()
    override var presetTypeIndex: Int = 0
        private set

    override fun refresh() {
        if (!dirExists()) {
            unpackFactoryDefault()
        }
        File(rootDir, LocalCategory.Category.Mic.displayName).also {
            if (!it.exists())
                // Runs even right after the factory unpack, so a Mic folder missing from that
                // archive is still added.
                ZipInputStream(context.assets.open("PresetMic.zip")).extractZip(File(context.filesDir, "Presets"))
        }
    }

    fun addArtistPacks(paidContentFileNames: List<String>) {
        try {
            var isNewCategoryInstalled = false
            context.assets.list("ArtistPackCategories")?.forEach { fileName ->
                fileName.replace(".zip", "").also {
                    if (paidContentFileNames.contains(it)) {
                        val dir = File(context.filesDir.absolutePath + "/" + dirPath + "/" + it)
                        if (dir.exists()) {
                            Logger.factory.log("[JamUpPresetManager][addArtistPackCategoriesIfNeeded] " + dir.absolutePath + " existed.")
                        } else {
                            isNewCategoryInstalled = true
                            ZipInputStream(context.assets.open("ArtistPackCategories/" + fileName)).extractZip(rootDir)
                        }
                    }
                }
            }

            when(isNewCategoryInstalled) {
                true -> reloadPresets()
                else -> {}
            }
        } catch (e: Exception) {
            Logger.factory.error(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun unpackFactoryDefault() {
        // Extracts into filesDir itself, not rootDir as the other archives do.
        ZipInputStream(context.assets.open("FactoryDefault.zip")).extractZip(context.filesDir)
    }
}
