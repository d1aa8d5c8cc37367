/*
 * Holds one preset as an in-memory JSON object plus its metadata fields. load reads the file at
 * path once. readMetadata copies name, uuid, version and description out of the meta object of a
 * Preset-type document. applyContent stores the object and derives loudness and extraGain from it,
 * and toJson2 writes the current metadata back into that same object. Icons are drawn from the
 * signal path onto a copy of one shared bitmap, which is sized from MainActivity's display on
 * first use, so that activity must exist before the first icon is rendered.
 */
package com.ixbevik.spark.preset

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.ble.JamUpConst
import java.io.File
import org.json.JSONObject
import app.model.DordaZoThumbDrawable
import app.preset.PresetUploads

/**
 * JamUpPreset contain json format data.
 */

open class JamUpPreset: PresetItem() {
    /**
     * content is the original JamUP file(json format) loaded to memory
     */
    var content:JSONObject? = null
        private set
    open var presetType: JamUpConst.PresetType = JamUpConst.PresetType.DordaZo1
    var loudness: Float? = null
        private set
    var extraGain: Float? = null

    /**
     * copy details from original preset into a new instance
     */
    fun copy2(): JamUpPreset {
        // The new preset shares the same content object rather than a copy, so a later toJson2 on
        // either one writes into both. Loudness and extraGain are assigned after applyContent so
        // that values changed after loading, such as a new extraGain, override those re-read from
        // content.
        return with(JamUpPreset()) {
            name = this@JamUpPreset.name
            uuid = this@JamUpPreset.uuid
            index = this@JamUpPreset.index
            parent = this@JamUpPreset.parent
            description = this@JamUpPreset.description
            uuid2 = this@JamUpPreset.uuid2
            presetType = this@JamUpPreset.presetType
            applyContent(this@JamUpPreset.content)
            loudness = this@JamUpPreset.loudness
            extraGain = this@JamUpPreset.extraGain
            this
        }
    }

    /**
     * Returns null when there is no content. Otherwise it draws onto a mutable ARGB_8888 copy, so
     * the shared bitmap itself is never drawn on.
     */
    fun renderIcon(context: Context): Bitmap? {
        return createIconDrawable(context)?.let {
            bitmap
                .copy(Bitmap.Config.ARGB_8888, true)
                .apply { Canvas(this).apply { it.draw(this) } }
        }
    }

    /**
     * create signal chain thumbdrawable from the signal path of content
     */
    fun createIconDrawable(context: Context): DordaZoThumbDrawable? {
        // getJSONArray throws when content exists but has no signal path key; only a null content
        // gives null here.
        val sig = content?.getJSONArray(PGPresetKey.SigPath.key)
        FirebaseCrashlytics.getInstance()
                .log("[createIconDrawable]: preset name = ${name}, uuid = ${uuid}")
        return sig?.let { DordaZoThumbDrawable(context, it) }
    }

    companion object {
        /**
         * shared bitmap the preset icons are drawn on, created on first use
         */
        private val iconLazy: Lazy<Bitmap> = lazy { allocateBitmap() }

        /**
         * The icon is 344 by 290 scaled by the display's scaledDensity, so at 2.0 it is 688 by 580
         * pixels.
         */
        private fun allocateBitmap(): Bitmap {

            val metrics =DisplayMetrics().apply {
                MainActivity.instance.windowManager.defaultDisplay.getMetrics(this)
            }

            val scaleMetrics = metrics
            val listOfValues = Pair(
                    (344 * scaleMetrics.scaledDensity).toInt(),
                    (290 * scaleMetrics.scaledDensity).toInt()
            )
            return Bitmap.createBitmap(
                    metrics,
                    listOfValues.first,
                    listOfValues.second,
                    Bitmap.Config.ARGB_8888
            )
        }

        val bitmap: Bitmap
            get() = iconLazy.value
    }
    /**
     * load to content (JSONObject) if need
     */
    fun load(): JamUpPreset {
        // Content is read only once. After that, or after parseContent, later calls return without
        // touching the file, and a missing file leaves content null without an error.
        if ( content == null ) {
            val mpath = requireNotNull(path) { "no path" }
            require(mpath.isNotBlank() && mpath.isNotEmpty()) { "invalid path" }
            if ( file == null ) {
                file = File(mpath)
            }
            file?.let { if (it.exists()) parseContent(it.readText()) }
        }
        return this
    }

    /**
     * Parse preset data ( content JSONObject ) and read its metadata.
     */
    fun parseContent(json: String) {

        readMetadata ( JSONObject(json) )

    }

    fun readMetadata(content: JSONObject) {
        content.tryGet<String>(PGPresetKey.Type)?.let { t -> when(t) {
            JamUPTypes.Preset.type -> {
                // Without a meta object the metadata fields keep their previous values, but the
                // content is still applied.
                content.tryGet<JSONObject>(PGPresetKey.META)?.run {
                    name = tryGet<String>(PGPresetKey.Name) ?: ""
                    uuid = tryGet<String>(PGPresetKey.ID) ?: ""
                    uuid2 = tryGet<String>(PGPresetKey.Version) ?: ""
                    description = tryGet<String>(PGPresetKey.Description) ?: ""
                }
                applyContent(content)
            }

            else -> applyContent(null)
        }
            // The lambda returns Unit so the elvis branch runs only when the document has no type
            // key.
            Unit
        } ?: run {
            applyContent(null)
        }
    }

    fun applyContent(z: JSONObject?) {
        content = z
        z?.let {
            // Numbers may arrive as Int or Double, so -12 becomes -12.0f. Any other type, a
            // numeric string or a missing key gives null.
            loudness = when(val l = it.tryGet<Any>(PGPresetKey.Loudness)) {
                is Int -> l.toFloat()
                is Double -> l.toFloat()
                is Float -> l
                else -> null
            }
            extraGain = when(val l = it.tryGet<Any>(PGPresetKey.ExtraGain)) {
                is Int -> l.toFloat()
                is Double -> l.toFloat()
                is Float -> l
                else -> null
            }
        } ?: run {
            loudness = null
            extraGain = null
        }
    }

    /**
     * Apply any change to JSONOBject content, overwrite meta ( name, uuid, uuid2, desc )
     * to content object and returns it.
     */
    open fun toJson2(): JSONObject {
        // Mutates the stored content in place, replacing its meta object.
        return content?.apply {
            put(PGPresetKey.META.key, toJson3())
        } ?: throw IllegalArgumentException("content is not created/loaded yet.")
    }

    /**
     * @return the meta JSONObject of this preset
     */
    override fun toJson3(): JSONObject {
        return JSONObject().apply {
            put(PGPresetKey.ID.key, uuid)
            put(PGPresetKey.Description.key, description)
            put(PGPresetKey.Name.key, name)
            put(PGPresetKey.Version.key, uuid2)
            put(PGPresetKey.Icon.key, "icon.png")
        }
    }

    /**
     * Defaults to PresetUploads.version for new presets. readMetadata replaces it with the file's
     * version, or with an empty string when that is missing.
     */
    var uuid2: String = PresetUploads.version

}
