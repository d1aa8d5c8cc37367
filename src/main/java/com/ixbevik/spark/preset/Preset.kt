/*
 * Represents one saved preset and moves it between its JSON form, the platform bitmap for its icon
 * and files on disk. One constructor reads a category's metadata entry and loads the icon from
 * disk. The other builds the full content object from server data under a fresh id. The parent
 * setter keeps the file path tied to the category directory. save() needs content to exist, either
 * from that second constructor or loaded elsewhere, before it writes the preset JSON and icon.png.
 */
package com.ixbevik.spark.preset

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.Gson
import com.ixbevik.spark.ble.JamUpConst.PresetType
import com.ixbevik.spark.ble.RemoteDevice
import com.ixbevik.spark.evretia.dto.PresetData
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class Preset(type: PresetType) : JamUpPreset() {
	private val gson: Gson by lazy { Gson() }
	override var presetType: PresetType = type
	private var _parent: PresetItem? = null
	override var parent: PresetItem?
		get() = _parent
		set(value) {
			// The path becomes <category dir>/<uuid>/preset.json, so uuid must be set before the
			// parent; a null parent or one without a directory leaves the old path unchanged.
			value?.directory?.canonicalPath?.let { path = "$it/${uuid}/preset.json" }
			_parent = value
		}

	constructor(category: LocalCategory, metaJson: JSONObject, type: PresetType) : this(type) {
		// A metadata entry without an ID fails here with IllegalArgumentException instead of
		// producing a preset with an empty id.
		require(metaJson.has(PGPresetKey.ID.key))
		val idKey = PGPresetKey.ID.key
		val idValue = try {
			metaJson.get(idKey)
		} catch (e: Throwable) {
			println("INFO: PRESET: get $idKey failed")
			null
		}
		// A missing key or a non-string value, such as a numeric id, ends up as an empty string
		// rather than an error; the fields below follow the same rule.
		uuid = idValue as? String ?: ""

		val nameKey = PGPresetKey.Name.key
		val nameValue = try {
			metaJson.get(nameKey)
		} catch (e: Throwable) {
			println("INFO: PRESET: get $nameKey failed")
			null
		}
		name = nameValue as? String ?: ""

		val descriptionKey = PGPresetKey.Description.key
		val descriptionValue = try {
			metaJson.get(descriptionKey)
		} catch (e: Throwable) {
			println("INFO: PRESET: get $descriptionKey failed")
			null
		}
		description = descriptionValue as? String ?: ""

		val versionKey = PGPresetKey.Version.key
		val versionValue = try {
			metaJson.get(versionKey)
		} catch (e: Throwable) {
			println("INFO: PRESET: get $versionKey failed")
			null
		}
		uuid2 = versionValue as? String ?: ""

		category.directory?.let { path = it.canonicalPath + "/${uuid}/preset.json" }
		// The setter builds the same path again and also records the category as the parent.
		parent = category

		val iconKey = PGPresetKey.Icon.key
		val iconValue = try {
			metaJson.get(iconKey)
		} catch (e: Throwable) {
			println("INFO: PRESET: get $iconKey failed")
			null
		}
		// When the metadata names no icon, the conventional icon.png is used, matching the name
		// save() writes.
		val thumb: String = iconValue as? String ?: "icon.png"
		// BitmapFactory returns null when the file is missing or cannot be decoded, so thumbnail
		// may stay null.
		thumbnail = BitmapFactory.decodeFile(File(directory, thumb).canonicalPath)
	}

	/**
	 * Constructor
	 *
	 * @param presetData Retrieved from EvreTia server
	 */
	constructor(presetData: PresetData, type: PresetType) : this(type) {
		// Each import gets a new random id, so importing the same server preset twice yields two
		// separate presets.
		uuid = UUID.randomUUID().toString()
		name = presetData.meta?.name ?: ""
		description = presetData.meta?.description ?: ""
		uuid2 = presetData.meta?.version ?: ""

		val content = JSONObject()
		// type
		content.put(PGPresetKey.Type.key, JamUPTypes.Preset.type)
		// meta
		content.put(PGPresetKey.META.key, JSONObject(gson.toJson(presetData.meta)))
		// bpm
		content.put(PGPresetKey.BPM.key, presetData.bpm)
		// sigpath
		content.put(PGPresetKey.SigPath.key, JSONArray(gson.toJson(presetData.sigpath)))
		// icon png file name
		content.put(PGPresetKey.Icon.key, "icon.png")
		// loudness
		content.put(PGPresetKey.Loudness.key, presetData.loudness)
		// extra gain
		content.put(PGPresetKey.ExtraGain.key, presetData.extraGain)
		applyContent(content)
	}

	fun save() {
		if (content == null) {
			throw IllegalArgumentException("content is not created/loaded yet.")
		}

		// With no file yet, the path from the parent setter is turned into a real file, creating
		// missing directories first.
		if (file == null) {
			path.let {
				if (it.isNullOrBlank()) {
					throw IllegalStateException("No file information exist")
				}
				File(it).let { path ->
					if (!path.exists()) {
						path.parentFile!!.mkdirs()
						path.createNewFile()
					} else if (path.isDirectory) {
						path.createNewFile()
					}
					file = path
				}
			}
		} else {
			// An earlier file that was deleted since is recreated together with its folders.
			if (!file!!.exists()) {
				file!!.parentFile!!.mkdirs()
				file!!.createNewFile()
			}
		}

		file?.let {
			it.writeText(toJson2().toString())
			// The icon is written only when a thumbnail exists, and always as a lossless PNG named
			// icon.png.
			thumbnail?.let { bitmap ->
				FileOutputStream(File(directory, "icon.png")).use { stream ->
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
				}
			}
		}
	}

	/**
	 * Takes the preset off its category before it is removed or moved; the category changes its own
	 * list and category.json.
	 */
	fun detach() {
		parent = null
	}

	fun toJsonString(): String = toJson2().toString()

	/**
	 * Replaces the extra gain with the device's current value when the key is present.
	 */
	fun exportJson() = toJson2().apply {
		// Only presets whose content already has an extra-gain entry get it replaced; others are
		// exported without one.
		if (has(PGPresetKey.ExtraGain.key)) put(PGPresetKey.ExtraGain.key, RemoteDevice.extraGain())
	}.toString()
}
