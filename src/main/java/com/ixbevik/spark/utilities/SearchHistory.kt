/*
 * Keeps recent search texts in memory, most recent first. They are stored in SharedPreferences
 * named domain under "<domain>_history". Changes are written only when persist is true or save is
 * called.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.content.SharedPreferences

class SearchHistory(private val context: Context,
    private val domain: String,
    private var maxSize: Int = 5)
{
  val history: MutableList<String>
  private val historyKey: String

  val preferences: SharedPreferences by lazy { context.getSharedPreferences(domain, Context.MODE_PRIVATE) }

  init {
    historyKey = "${domain}_history"
    // A missing key reads as "". The text is split on commas, trimmed and cleared of blanks, so
    // "a, b,,c" loads as [a, b, c].
    history = preferences.getString(historyKey, "")
      ?.split(",")
      ?.map(String::trim)
      ?.filter(String::isNotEmpty)
      ?.toMutableList()
      ?: mutableListOf()
  }

  fun add(text: String, persist: Boolean) {
    val index = history.indexOf(text)
    if (index >= 0) {
      history.remove(text)
    }
    // Any earlier copy is removed first, so adding again moves the text to the front without
    // making a duplicate.
    history.add(0, text)

    if (persist) {
      save()
    }
  }

  fun clear(persist: Boolean) {
    history.clear()

    if (persist) {
      save()
    }
  }

  fun remove(text: String, persist: Boolean) {
    val index = history.indexOf(text)
    if (index >= 0) {
      history.remove(text)
    }

    if (persist) {
      save()
    }
  }

  fun save() {
    // Only the first maxSize entries are written, while memory keeps them all. With 7 entries and
    // maxSize 5, the newest 5 are saved. apply writes in the background.
    preferences.edit().putString(
      historyKey,
      joinItems(
        if (history.size > maxSize) history.subList(0, maxSize).toList() else history.toList()
      )
    ).apply()
  }
}
