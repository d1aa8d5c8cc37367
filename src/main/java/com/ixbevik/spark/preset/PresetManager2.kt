/*
 * Keeps one process-wide holder of the preset libraries: index 0 is a PresetManager and index 1 a
 * ChordLibrary, and callers pick one by that libraryNo. The instance is built lazily with
 * double-checked locking and holds only the application context. Creating it loads every library
 * at once. Category queries filter each library's categories down to LocalCategory. The default
 * and index queries send the JimiHendrix category to Blues.
 */
package com.ixbevik.spark.preset

import android.content.Context
import app.preset.ChordLibrary
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.preset.LocalCategory.Category

class PresetManager2 private constructor(context: Context) {
    companion object {
        @Volatile
        private var instance: PresetManager2? = null

        fun getInstance(context: Context): PresetManager2 {
            return instance ?: synchronized(this) {
                instance ?: createInstance(context).also { instance = it }
            }
        }

        private fun createInstance(context: Context): PresetManager2 {
            val applicationContext = context.applicationContext
            return PresetManager2(applicationContext)
        }

        /**
         * Throws when getInstance has not run yet, so this works only after some earlier call
         * supplied a context.
         */
        fun requireInstance() = instance ?: throw KotlinNullPointerException()
    }

    val sources: List<PresetLibrary> = listOf(PresetManager(context), ChordLibrary(context))

    init {
        // Each source has its own runCatching, so an exception in one source does not skip
        // loading for the sources after it.
        sources.forEach {
            runCatching {
                if (it.isEditable) it.refresh()
                it.loadCategories()
            }
        }
    }

    fun reloadAll() {
        // Every source is reloaded.
        sources.forEach { source ->
            source.apply {
                // Unlike init, this ignores isEditable, and a failure in one source is dropped
                // silently.
                runCatching {
                    refresh()
                    loadCategories()
                }
            }
        }
    }

    fun setPaidContentFileNames(paidContentFileNames: List<String>) {
        (sources.first() as PresetManager).addArtistPacks(paidContentFileNames)
    }

    private fun getPresetList(libraryNo: Int, useCodenames: Boolean) = sources[libraryNo].getCategoriesFor(useCodenames).filterIsInstance<LocalCategory>()

    private fun findCategory(categories: List<LocalCategory>, category: LocalCategory.Category) =
        categories.find { it.name == category.displayName }

    fun getPreset(libraryNo: Int) = sources[libraryNo].defaultPreset
    fun getDefaultCategory(libraryNo: Int): LocalCategory {
        val categories = getCategories(libraryNo, useCodenames = false)
        // A current preset in JimiHendrix selects Blues, or the first category if Blues is absent;
        // first() throws when the list is empty.
        return if (MainActivity.instance.currentPreset.parent?.name == Category.JimiHendrix.displayName) {
            findCategory(categories, Category.Blues) ?: categories.first()
        } else categories.first()
    }
    fun indexOfCategory(libraryNo: Int, parentName: String, useCodenames: Boolean): Int {
        val categories = getCategories(libraryNo, useCodenames).map { it.name }
        // Returns -1 when the name, or Blues for JimiHendrix, is not in the list.
        return if (parentName == Category.JimiHendrix.displayName) categories.indexOf(Category.Blues.displayName)
        else categories.indexOf(parentName)
    }
    fun getCategories(libraryNo: Int, useCodenames: Boolean) = getPresetList(libraryNo, useCodenames)
}
