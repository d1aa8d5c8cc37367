/*
 * Persists looper settings as separate keys in the given SharedPreferences: the current drum name
 * as a string, the whole config as a Gson JSON string, and the favourite drums as a string set.
 * Each setter writes with apply(), so the next getter in this process sees the value while the
 * disk write finishes in the background.
 */
package com.ixbevik.spark.storage.Jam

import android.content.SharedPreferences
import app.looper2.LooperConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.storage.StorageProvider

/**
 * Storage for the looper settings
 */
class LooperPreferenceStorage(private val preferences: SharedPreferences,
                                  private val gson: Gson): StorageProvider {
    companion object {}

    override fun getGson(): Gson = gson

    override fun getSharedPreferences(): SharedPreferences = preferences

    var currentDrumName: String?
        get() {
            return sharedPreferences.getString("LOOPER_CURRENT_DRUM_NAME", null)
        }
        set(value) {
            // A null value removes the stored name, since putString with null acts like remove.
            sharedPreferences.edit().putString("LOOPER_CURRENT_DRUM_NAME", value).apply()
        }

    var configData: LooperConfig
        get() {
            // With no stored value the empty string is parsed; Gson returns null for empty input,
            // so the getter falls back to a fresh LooperConfig.
            val json = sharedPreferences.getString("LOOPER_CONFIG_DATA", "")
            val type = object : TypeToken<LooperConfig>() {}.type
            val configData = gson.fromJson<LooperConfig>(json, type)
            return configData ?: LooperConfig()
        }
        set(value) {
            val json = gson.toJson(value)
            sharedPreferences.edit().putString("LOOPER_CONFIG_DATA", json).apply()
        }

    /**
     * The set comes straight from SharedPreferences and should not be modified in place; a missing
     * key yields an empty set.
     */
    var favoriteDrums: Set<String>
        get() = sharedPreferences.getStringSet("LOOPER_FAVORITE_DRUMS", null) ?: setOf()
        set(value) {
            sharedPreferences.edit().putStringSet("LOOPER_FAVORITE_DRUMS", value).apply()
        }

}
