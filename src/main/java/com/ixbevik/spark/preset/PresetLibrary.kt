/*
 * Gives implementations shared logic for a list of preset categories read from the subdirectories
 * of rootDir. loadCategories fills categories, skips paths already present and sorts the list by
 * categoryIndex. getFilteredCategories and getCategoriesFor then hide some categories by name.
 * defaultPreset and reloadPresets build on these filtered views. reloadPresets clears the list,
 * reloads it and hands defaultPreset to MainActivity.instance, so a reload always changes the
 * selection.
 */
package com.ixbevik.spark.preset

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.preset.Preset as LocalPreset
import org.json.JSONException
import java.io.File
import java.io.IOException

interface PresetLibrary {
    fun categoryAt(index: Int): PresetItem {
        return categories.get(index)
    }

    val categories: ArrayList<PresetItem>
    val dirPath: String
    /**
     * Takes preset 0 of the first visible category. With no categories left after filtering,
     * first() throws NoSuchElementException.
     */
    val defaultPreset: LocalPreset
        get() = (getCategoriesFor(false).first() as LocalCategory).getPreset(
            0
        ) as LocalPreset

    val isEditable: Boolean
    val presetTypeIndex: Int
    @Throws(IOException::class)
    fun refresh()
    /**
     * Applies getFilteredCategories and then also drops the JimiHendrix category, whatever the
     * preset type or flag.
     */
    fun getCategoriesFor(isErrorPreset: Boolean): List<PresetItem> {
        return getFilteredCategories(isErrorPreset)
            .filter { (it as LocalCategory).name != LocalCategory.Category.JimiHendrix.displayName }
    }

    val rootDir: File

    // Every directory holding a category.json becomes a category; paths already loaded are skipped.
    @Throws(IOException::class, JSONException::class)
    fun loadCategories() {
        // The labelled loop moves to the next directory as soon as category.json is found, so each
        // directory yields at most one category.
        test@ for (f in rootDir.listFiles()) {
            if (!f.isDirectory) continue
            for (fName in f.list()) {
                if (fName == "category.json") {
                    val c = LocalCategory(
                        f.canonicalPath, JamUpConst.PresetType.ofIndex(
                            presetTypeIndex
                        )
                    )
                    // The category is loaded before the duplicate check, so a path that is already
                    // present is still read and then discarded.
                    c.load()
                    for (lc: LocalCategory in categories.map { it as LocalCategory }) {
                        if (lc.path == c.path) {
                            continue@test
                        }
                    }
                    categories.add(c)
                    continue@test
                }
            }
        }
        // Categories appear in categoryIndex order no matter what order listFiles returns them in.
        if (categories.size > 1) {
            categories.sortWith(CategoryComparator())
        }
    }

    fun getFilteredCategories(isErrorPreset: Boolean): List<PresetItem> {
        return categories.filter {
            val category = it as LocalCategory
            // For presetTypeIndex 0 with isErrorPreset false, Mic is hidden. With isErrorPreset
            // true, or any other type index, every category is kept.
            if (presetTypeIndex == 0 && !isErrorPreset) {
                return@filter category.name != LocalCategory.Category.Mic.displayName
            }
            true
        }
    }

    fun dirExists(): Boolean {
        return rootDir.exists()
    }

    @Throws(IOException::class, JSONException::class)
    fun reloadPresets() {
        // Clearing first is needed; otherwise the path check in loadCategories would skip every
        // category already listed and nothing would refresh.
        categories.clear()
        loadCategories()
        MainActivity.instance.selectPreset(defaultPreset)
    }

    /**
     * Sorts ascending by categoryIndex. Any item that is not a LocalCategory fails the cast with
     * ClassCastException.
     */
    class CategoryComparator : Comparator<PresetItem> {
        override fun compare(o1: PresetItem, o2: PresetItem): Int {
            return compareValues(
                (o1 as LocalCategory).categoryIndex,
                (o2 as LocalCategory).categoryIndex
            )
        }
    }
}
