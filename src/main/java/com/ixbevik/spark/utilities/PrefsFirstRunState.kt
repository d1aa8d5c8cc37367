/*
 * Stores an on/off flag and a version string in a SharedPreferences file named by function.
 * isEnabled is true only when the flag is set, and even then it depends on "1.6.0".isVersionAtMost
 * applied to the stored version. setEnabled records the flag, writes the same fixed version string
 * each time, and applies both asynchronously.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.content.SharedPreferences

/**
 * Wrapper for a value stored in SharedPreferences.
 */
internal class PrefsFirstRunState(context: Context, function: String) : Switchable {

    companion object {
        fun create(context: Context, function: String): PrefsFirstRunState {
            return PrefsFirstRunState(context, function)
        }
    }

    private val preferences: SharedPreferences = context.applicationContext.getSharedPreferences(function, Context.MODE_PRIVATE)

    override fun isEnabled(): Boolean {
        return if (preferences.getBoolean("ixbevik.spark.first", false)) {
            // The "0.0.0" default applies only when the flag is set but no version is stored.
            val version = preferences.getString("ixbevik.spark.version", "0.0.0")
            if (version != null) "1.6.0".isVersionAtMost(version) else false
        } else {
            false
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        val editor = preferences.edit()
        editor.putString("ixbevik.spark.version", "4.6.1.8297")
        editor.putBoolean("ixbevik.spark.first", isEnabled)
        editor.apply()
    }
}
