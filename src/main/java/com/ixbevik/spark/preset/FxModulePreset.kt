/*
 * Describes one effect module stored as data.json in an asset folder. load reads that file, and
 * for an Fx-type file it stores the DSP id, the parameter count and the whole JSON, which
 * jsonOrEmpty and iconRes then serve.
 */
package com.ixbevik.spark.preset

import android.content.res.AssetManager
import com.ixbevik.spark.model.FxCompatibility
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONObject

class FxModulePreset(assets_path: String, private var assets: AssetManager ): PresetItem() {

    /**
     * The DSP id is kept in the inherited uuid, so the two always hold the same value.
     */
    var dspId: String
        get() = uuid
        set(value) { uuid = value }

    var content: JSONObject? = null
        private set
    override val jsonOrEmpty: JSONObject
        get() = content ?: JSONObject()

    val iconRes: Int?
        get() {
            val info = FxCompatibility.findFx(dspId)
            val iconRes = info?.itemIconRes ?: 0

            // A missing compatibility entry and an icon of 0 both give null.
            return if (iconRes == 0) null else iconRes
        }

    init { path = assets_path }

    /** The number of parameters the module's file lists. */
    fun paramCount(): Int = index

    fun load(): FxModulePreset {
        assets.open("$path/data.json").bufferedReader().use {
            val input = JSONObject(it.readText())
            // A file of another type, or with no type, leaves content null and dspId unchanged.
            when(input.tryGet<String>(PGPresetKey.Type)) {
                JamUPTypes.Fx.type -> {
                    dspId = input.tryGet<String>(PGFxKey.DSPID) ?: throw ParseException("Invalid fx module $name", 0)
                    index = (input.tryGet<JSONArray>(PGFxKey.Parameters))?.length() ?: 0
                    content = input
                }
                else -> { content = null }
            }
        }

        return this
    }
}
