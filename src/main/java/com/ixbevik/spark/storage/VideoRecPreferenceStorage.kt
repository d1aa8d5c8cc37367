/*
 * Stores a list of HistoryMusic as one JSON array under the implementer's key, using the
 * implementer's SharedPreferences and Gson. Every change reads the whole list, edits it in memory
 * and writes it back with apply().
 */
package com.ixbevik.spark.storage

import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic

interface VideoRecPreferenceStorage : StorageProvider {

    fun clearHistory() {
        sharedPreferences.edit().remove(key).apply()
    }

    fun addHistory(historyMusic: HistoryMusic){
        val list = getJamHistoryList().toMutableList()

        // Newest entries go first. Duplicates are not filtered, so adding the same item twice
        // stores it twice.
        list.add(0, historyMusic)
        sharedPreferences.edit().putString(key, gson.toJson(list)).apply()
    }

    fun getJamHistoryList(): List<HistoryMusic> {
        // A missing key parses as the empty string, which Gson turns into null, so an empty list
        // is returned.
        val json = sharedPreferences.getString(key, "")
        val type = object : TypeToken<ArrayList<HistoryMusic>>() {}.type
        val list = gson.fromJson<ArrayList<HistoryMusic>>(json, type)
        return list ?: arrayListOf()
    }

    fun removeHistory(historyMusic: HistoryMusic){
        val list = getJamHistoryList().toMutableList()

        // Removes only the first entry equal to the argument. If nothing matches, the unchanged
        // list is still rewritten.
        list.remove(historyMusic)
        sharedPreferences.edit().putString(key, gson.toJson(list)).apply()
    }

    val key: String
}
