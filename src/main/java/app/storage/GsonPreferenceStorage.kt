package app.storage

import android.content.SharedPreferences
import com.google.gson.Gson

/** JSON values kept in the app's preferences; StorageModule provides it and nothing reads it yet. */
class GsonPreferenceStorage(private val preferences: SharedPreferences, private val gson: Gson)
