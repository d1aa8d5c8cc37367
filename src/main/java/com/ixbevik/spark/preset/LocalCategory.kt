/*
 * Loads one preset category from a category.json file, keeps its presets in memory, and writes the
 * whole file back after each removal or insertion. Setting path turns either a directory or a file
 * into the file and directory pair. load then parses the meta object for name, uuid and
 * categoryIndex, and builds Preset objects from the presets array. Each Preset gets this category
 * as its parent and the shared presetType. Callers must call load after construction, because the
 * constructor only resolves the path.
 */
package com.ixbevik.spark.preset

import com.ixbevik.spark.ble.JamUpConst
import source.ItemSource
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class LocalCategory(category_path: String, private val presetType: JamUpConst.PresetType): PresetItem("", "", parent = null, description = ""), ItemSource<PresetItem>, Iterable<PresetItem> {
    /**
     * Int.MAX_VALUE until load reads a meta object; after that it is the ordinal of the matching
     * Category, e.g. the name "Metal" gives 4 and an unknown name falls back to Pop, giving 1.
     */
    var categoryIndex = Int.MAX_VALUE
        private set

    private val presets = mutableListOf<PresetItem>()

    /**
     * A null value clears only the stored path. A directory must contain a category.json file, a
     * plain file is used directly with its parent as the directory, and a path that does not exist
     * throws.
     */
    override var path: String? = null
        set(value) {
            if(value == null) {
                field = null
                return
            }
            val path = File(value)
            when {
                !path.exists() -> throw IllegalArgumentException("The path $value is not exist.")
                path.isDirectory -> {
                    directory = path
                    File(path, "category.json").also {
                        if (!it.exists() || !it.isFile) throw IllegalArgumentException("${it.canonicalPath} is not exist.")
                        file = it
                    }
                }
                else -> {
                    file = path
                    directory = path.parentFile
                }
            }
            field = file?.canonicalPath
        }

    init {
        path = category_path
    }

    // Returns the value for the key, or null when it cannot be read.
    private fun JSONObject.safeGet(key: String): Any? {
        // JSONObject.get throws for a missing key, so any failure is logged and turned into null,
        // which the safe casts in load then skip.
        return try {
            get(key)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $key failed")
            null
        }
    }

    private fun createPreset(json: JSONObject):Preset
    {
        return Preset(this, json, presetType)
    }

    override fun getPreset(index: Int) = presets[index]

    fun load() {
        val list = mutableListOf<PresetItem>()
        file?.let { file ->
            val data = JSONObject(file.readText())

            (data.safeGet(PGPresetKey.META.key) as? JSONObject)?.let {
                name = it.safeGet(PGPresetKey.Name.key) as? String ?: ""
                uuid = it.safeGet(PGPresetKey.ID.key) as? String ?: ""
                categoryIndex = Category.fromDisplayName(name).ordinal
            }

            (data.safeGet(PGPresetKey.Presets.key) as? JSONArray)?.let { arr ->
                repeat(arr.length())  {
                    list.add(createPreset(arr.getJSONObject(it)))
                }
            }

            // An empty or missing presets array keeps the current list instead of clearing it.
            if(list.isNotEmpty()) {
                presets.clear()
                presets.addAll(list)
            }
        }
    }

    override fun getPresetCount() = presets.size

    /**
     * The preset is removed from memory before saving, so the rewritten category.json no longer
     * lists it; its own directory is deleted from disk.
     */
    override fun removePreset(index: Int): PresetItem {
        val item = presets[index] as Preset
        presets.removeAt(index)
        item.detach()
        item.directory?.deleteRecursively()
        saveToFile()
        return item
    }

    fun saveToFile() {
        file?.let {
            it.writeText(toJsonWithPresets().toString(4))
        }
    }

    override fun toJsonWithPresets(): JSONObject {
        val json = JSONObject()
        val arr = JSONArray()
        presets.forEach { arr.put(it.toJson3())}
        json.put(PGPresetKey.META.key, toJson3())
            .put(PGPresetKey.Presets.key, arr)
        return json
    }

    override fun iterator(): Iterator<PresetItem> {
        return presets.iterator()
    }

    override fun toJson3(): JSONObject {
        return JSONObject()
            .put(PGPresetKey.ID.key, uuid)
            .put(PGPresetKey.Description.key, description)
            .put(PGPresetKey.Name.key, name)
    }

    enum class Category(val displayName: String) {
        JimiHendrix("Jimi Hendrix™"),
        Pop("Pop"),
        Blues("Blues"),
        Rock("Rock"),
        Metal("Metal"),
        Alternative("Alternative"),
        Bass("Bass"),
        Acoustic("Acoustic"),
        Mic("Mic");
        companion object {
            fun fromDisplayName(name: String): Category {
                return values().find { it.displayName == name } ?: Pop
            }
        }
    }

    fun indexOfPreset(preset:JamUpPreset): Int
    {
        // Returns -1 when the preset is not in this category.
        return presets.indexOf(preset)
    }

    override fun insertPreset(item: PresetItem, index: Int) {
        if(item !is Preset) throw IllegalArgumentException("Inserting item should be LocalPreset.(${item.javaClass})")

        // file operations are required only when the parent is not the same object.
        if(item.parent != this) {
            item.detach()
            item.parent = this
            item.path = item.file?.let { it.canonicalPath }
            item.save()
        }

        // An index outside 0..size makes add throw, after any file moves above have already
        // happened.
        presets.add(index, item)
        saveToFile()
    }
}
