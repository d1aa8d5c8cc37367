package com.ixbevik.spark.storage.Jam

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.aijam.Drummer
import com.ixbevik.spark.aijam.DrummerSettings
import com.ixbevik.spark.storage.StorageProvider

/**
 * Storage for the Smart Jam drummer settings
 */
class SmartJamPreferenceStorage(private val preferences: SharedPreferences,
                                private val gson: Gson): StorageProvider {
    companion object {}

    override fun getGson(): Gson = gson

    override fun getSharedPreferences(): SharedPreferences = preferences

    /**
     * The Drummer setting list
     * @return DrummerSettings list
     */
    val drummers: List<DrummerSettings>
        get() {
            // With nothing stored, Gson returns null, so the getter returns the default settings.
            val json = sharedPreferences.getString("DRUMMERS_PREFS", "")
            val type = object : TypeToken<List<DrummerSettings>>() {}.type
            val list = gson.fromJson<List<DrummerSettings>>(json, type)
            return list ?: DrummerSettings.defaultSettings()
        }

    /**
     * Set Drummer Setting parameters
     * @param drummer the drummer that needs updating
     * @param setting the setting of the drummer
     */
    fun setDrummerSetting(drummer: Drummer, setting: DrummerSettings) {
        val list = drummers.toMutableList()
        // A stored empty list is returned as-is by the getter, so defaults are restored here
        // before one entry is replaced.
        if(list.isEmpty()) {
            list.addAll(DrummerSettings.defaultSettings())
        }
        // Updates the entry for this drummer in place, keeping the list's order; appends it if missing.
        val index = list.indexOfFirst { it.drummer == drummer }

        if (index >= 0) list[index] = setting else list.add(setting)

        sharedPreferences.edit().putString("DRUMMERS_PREFS", gson.toJson(list)).apply()
    }

    var isMutedBassSetting: Boolean
        set(value) {
            sharedPreferences.edit().putBoolean("MUTED_BASS_SETTING", value).apply()
        }
        get() {
            // False until a value has been saved.
            return sharedPreferences.getBoolean("MUTED_BASS_SETTING", false)
        }
}
