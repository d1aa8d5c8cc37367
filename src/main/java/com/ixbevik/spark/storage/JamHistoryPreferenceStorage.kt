/*
 * Gives the shared history-list logic of VideoRecPreferenceStorage the "jam_history_list" key,
 * keeping this list separate from the other history stored in the same SharedPreferences.
 */
package com.ixbevik.spark.storage

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Video recording history storage kept under the "jam_history_list" key
 */
class JamHistoryPreferenceStorage(private val preferences: SharedPreferences,
                                  private val gson: Gson): VideoRecPreferenceStorage {

    override val key: String
        get() = "jam_history_list"

    override fun getGson(): Gson = gson

    override fun getSharedPreferences(): SharedPreferences = preferences

    companion object
}
