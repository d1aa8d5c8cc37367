/*
 * Turns an intent-recognition response into a small result: an intent type, optional song names
 * and artist, and optional fulfillment text. There are two entry points. The Map constructor reads
 * a nested map with intent, parameters and fulfillmentText, and resolves the type by matching the
 * last segment of the intent name against fixed ids. The JSONObject constructor reads a "semantic"
 * array, maps its intent string by name, and reads slots only for song searches. Both leave
 * intentType at DefaultFallback when nothing matches, so callers can treat that value as "not
 * understood".
 */
package com.ixbevik.spark.song

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig
import format.toList
import logging.Logger
import org.json.JSONObject

class PGMusicIntent {
    private val intentKey = "intent"
    private val displayNameKey = "displayName"
    private val nameKey = "name"
    private val fieldsKey = "fields"
    private val parametersKey = "parameters"
    private val fulfillmentTextKey = "fulfillmentText"
    private val songNameKey = "SongName"
    private val artistKey = "artist"
    private val genreKey = "MusicGenre"
    private val numberKey = "number"
    private val tonalityKey = "Tonality"
    private val scaleKey = "Scale"
    /**
     * Starts as DefaultFallback, and each constructor overwrites it only once it has resolved a
     * type.
     */
    var intentType: IntentType = IntentType.DefaultFallback
        private set
    private var displayName: String = ""
    var songNames: ArrayList<*>? = null
        private set
    var artist: String? = null
        private set
    private var musicGenre: String? = null
    private var number: Int? = null
    private var tonality: String? = null
    private var scale: String? = null
    var fulfillmentText: String? = null
        private set

    enum class IntentType(val id: String) {
        DefaultFallback("214862cb-89ed-4acf-9caf-8aa85467d418"),
        DefaultWelcome("99cffd2d-f5bd-40dd-aad2-045bf2cf77d6"),
        SearchSong("22883289-3f58-460a-924a-752981dd2bce"),
        BackingTrack("7c498c60-0bb6-40f7-b2df-4b98165babe3"),
        LearnGuitar("47ba483a-6b8b-4131-bf34-e6b60e15c893"),
        Metronome("d5f83b71-59d2-408e-9fae-ddf5c83e00c6"),
        Tuner("ef313988-3027-473f-a1d0-1e8329b0f878"),
        PlayerBackward("96db119d-3b6c-47fa-84e3-a0f1c2f8a771"),
        PlayerForward("1b09fe04-4d3d-4b25-af99-a7c9debf03c0"),
        PlayerPause("439e68b1-1eec-4770-a035-7ee7649e9128"),
        PlayerPlay("13d1f717-9b11-4a64-9bb5-f7c2582ce4d3"),
        PlayerShuffle("3165c992-643e-41d6-a542-75e0431e1a2d");

        companion object {
            /**
             * A linear scan over all entries that returns null for an unknown id. The Map
             * constructor turns that null into DefaultFallback.
             */
            fun findById(id: String): IntentType? {
                for (type in values()) {
                    if (type.id == id) return type
                }
                return null
            }
        }
    }

    constructor(resultData: Map<*, *>) {
        // Unwraps a value node in which "kind" names the key that holds the payload. For example,
        // {kind: "stringValue", stringValue: "Hello"} yields "Hello".
        fun extractValue(map: Map<*, *>?): Any? {
            if (map == null) return null
            val kind = map["kind"] as? String
            val values = map["values"] as? ArrayList<*>

            return if (kind != null) {
                if (kind == "listValue") {
                    // A list node nests its values one level down, so the recursion lands in the
                    // values branch. For example, a listValue holding [{kind: "stringValue",
                    // stringValue: "A"}] yields "A", not a list.
                    extractValue(map[kind] as? Map<*, *>)
                } else {
                    map[kind]
                }
            } else if (values != null) {
                // Only the first entry is read; an empty list is returned as it is
                val dataList = values.map { value ->
                    return extractValue(value as Map<*, *>)
                }
                dataList
            } else {
                null
            }
        }

        // This is a hard cast, so a resultData without an "intent" map throws here instead of
        // falling back.
        val intent = resultData[intentKey] as Map<String, Any>
        val displayName = intent[displayNameKey] as? String
        val name = intent[nameKey] as? String

        if (displayName != null && name != null) {
            // For example, a name such as "a/b/intents/xyz" gives "xyz". Without both displayName
            // and name, the type stays DefaultFallback.
            val lastValue = name.split("/").last()
            intentType = IntentType.findById(lastValue) ?: IntentType.DefaultFallback
            this.displayName = displayName
        }

        resultData[parametersKey].let { it as? Map<*, *> }?.let { parameterMap ->
            parameterMap[fieldsKey].let { it as? Map<*, *> }?.let { fields ->
                val songNameList = extractValue(fields[songNameKey] as Map<*, *>?) as? ArrayList<*>
                // A list result is kept as it is; otherwise a single string is wrapped. In
                // practice a one-entry listValue reaches the string path, because extractValue
                // already unwrapped it.
                if (songNameList != null) {
                    songNames = songNameList
                } else {
                    (extractValue(fields[songNameKey] as Map<*, *>?) as? String)?.let {
                        songNames = arrayListOf(it)
                    }
                }
                artist = extractValue(fields[artistKey] as Map<*, *>?) as? String
                musicGenre = extractValue(fields[genreKey] as Map<*, *>?) as? String
                number = extractValue(fields[numberKey] as Map<*, *>?) as? Int
                tonality = extractValue(fields[tonalityKey] as Map<*, *>?) as? String
                scale = extractValue(fields[scaleKey] as Map<*, *>?) as? String
            }
        }

        this.fulfillmentText = resultData[fulfillmentTextKey] as? String
    }

    constructor(json: JSONObject) {
        // The intent object is either at the top level or inside the first element of a "data"
        // array. If it is absent from both, the code takes the fallback branch below.
        @Suppress("NAME_SHADOWING") val json = json.optJSONObject(
            intentKey
        ) ?: json.optJSONArray("data")?.optJSONObject(0)?.optJSONObject(intentKey)

        if (json != null) {
            Logger.tag("[MusicIntent]").info(json.toString())
            // Only the first semantic entry counts. Its intent name goes through toIntentType, so
            // anything other than the three known names becomes DefaultFallback.
            intentType =
                json.optJSONArray("semantic")?.optJSONObject(0)?.optString("intent")?.let {
                    toIntentType(
                        it
                    )
                }
                    ?: IntentType.DefaultFallback

            // Slots are read only for song searches. Other recognised intents keep songNames and
            // artist null.
            if (intentType == IntentType.SearchSong) {
                val semanticObj = (json.optJSONArray("semantic")?.optJSONObject(0))
                val array = semanticObj?.optJSONArray("slots")

                array?.let {
                    // When two slots share a name, the later one overwrites the earlier, so at
                    // most one song name is ever stored.
                    for (row in it.toList()) {
                        val valueType = row.optString("name")
                        val value = row.optString("value")
                        if (valueType == "artist") {
                            artist = value
                        } else if (valueType == "song") {
                            songNames = arrayListOf(value)
                        }
                    }
                }
            }
        } else {
            intentType = IntentType.DefaultFallback
        }


        // Fallback text is filled in only for internal builds, as a random pick from a string
        // resource array. Other builds leave fulfillmentText null on this path.
        if (intentType == IntentType.DefaultFallback && AppConfig.isInternalBuild) {
            val responses = MainActivity.context.resources.getStringArray(R.array.v)
            fulfillmentText = responses.random()
        }
    }

    /**
     * Maps the intent strings used by this response format. LearnGuitar is chosen by the name
     * "SmartJam".
     */
    private fun toIntentType(value: String): IntentType {
        return when (value) {
            "SearchSongs" -> IntentType.SearchSong
            "SmartJam" -> IntentType.LearnGuitar
            "Metronome" -> IntentType.Metronome
            else -> IntentType.DefaultFallback
        }
    }

}
