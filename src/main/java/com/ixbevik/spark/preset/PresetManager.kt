package com.ixbevik.spark.preset

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import app.preset.ZipUtil
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks the preset archives bundled in assets into the internal storage folder `Presets/`.
 */

class PresetManager(private val context: Context
) : PresetLibrary {

    override val ready: Boolean = true
    override val dirPath: String = "Presets"
    override val rootDir: File = File(context.filesDir, dirPath)
    private val presets = ArrayList<PresetItem>()
    override fun getCategories(): ArrayList<PresetItem> = presets
    override var presetTypeIndex: Int = 0
        private set

    override fun refresh() {
        // Factory defaults unpack only when dirExists() is false; an existing folder is kept.
        if (!dirExists()) {
            unpackFactoryDefault()
        }
        // Mic is checked on its own, so it is unpacked even when the rest of the folder already
        // exists.
        File(rootDir, LocalCategory.Category.Mic.displayName).also {
            if (!it.exists())
                ZipUtil.unzip(
                        ZipInputStream(context.assets.open("PresetMic.zip")),
                        File(context.filesDir, "Presets")
                )
        }
    }

    fun addArtistPacks(paidContentFileNames: List<String>) {
        try {
            var isNewCategoryInstalled = false
            context.assets.list("ArtistPackCategories")?.forEach { fileName ->
                fileName.replace(".zip", "").also {
                    if (paidContentFileNames.contains(it)) {
                        val dir = File(context.filesDir.absolutePath + "/" + dirPath + "/" + it)
                        // An existing folder is left alone, so an installed pack is never unpacked
                        // twice.
                        if (dir.exists()) {
                            Logger.factory.log("[JamUpPresetManager][addArtistPackCategoriesIfNeeded] " + dir.absolutePath + " existed.")
                        } else {
                            isNewCategoryInstalled = true
                            ZipUtil.unzip(
                                    ZipInputStream(context.assets.open("ArtistPackCategories/" + fileName)),
                                    rootDir
                            )
                        }
                    }
                }
            }

            // Presets reload only when at least one pack was newly unpacked.
            when(isNewCategoryInstalled) {
                true -> reloadPresets()
                else -> {}
            }
        } catch (e: Exception) {
            Logger.factory.error(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun unpackFactoryDefault() {
        // This unpacks into filesDir itself, so the folders inside the archive decide where
        // presets land.
        ZipUtil.unzip(
                ZipInputStream(context.assets.open("FactoryDefault.zip")),
                context.filesDir
        )
    }
}
