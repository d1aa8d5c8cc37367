/*
 * Gson deserializer for CloudPreset that reads preset_data separately and parses the rest of the
 * object with its own Gson instance. If preset_data cannot be read, the error is printed and the
 * field stays null. A null element, a non-object element or a null parse result throws.
 */
package com.ixbevik.spark.evretia.network.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.Params
import com.ixbevik.spark.evretia.dto.PresetData
import java.lang.reflect.Type

class CloudPresetDeserializer : JsonDeserializer<CloudPreset> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CloudPreset {
        val jsonObject = json?.asJsonObject ?: throw Throwable("Gson parse CloudPreset fail")
        var presetData: PresetData? = null
        try {
            if (jsonObject.has("preset_data")) {
                // preset_data holds a JSON object stored as a string, so it is parsed twice. Any
                // failure leaves presetData null without failing the preset.
                presetData = gson.fromJson<PresetData>(jsonObject.get("preset_data").asString.let { JsonParser.parseString(it).asJsonObject }, PresetData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cloudPreset = gson.fromJson(jsonObject, CloudPreset::class.java)
            ?: throw Throwable("Gson parse CloudPreset fail")

        // The presetData that Gson read for the whole object is replaced by the value parsed
        // above, which is null when the key is absent or unparseable.
        return cloudPreset.copy(presetData = presetData)
    }

    /**
     * Built once on first use; Params nested in the preset go through PGParamDeserializer.
     */
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(Params::class.java, PGParamDeserializer()).create()
    }
}
