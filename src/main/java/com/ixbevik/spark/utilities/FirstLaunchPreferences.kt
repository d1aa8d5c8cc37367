/*
 * Stores a first-launch flag and a version string in private shared preferences, and reports the
 * toggle as enabled only when the flag is set and the stored version passes checkVersion.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.content.SharedPreferences

internal class FirstLaunchPreferences(
    context: Context,
    preferencesName: String
) : ToggleState {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    override val isEnabled: Boolean
        get() =
                if (preferences.getBoolean(PREFERENCES_FIRST_KEY, false)) {
                    // The stored version defaults to "0.0.0" when absent, and it is compared
                    // against "1.6.0". If the string is null, the result falls back to false.
                    preferences.getString(PREFERENCES_VERSION_KEY, "0.0.0")?.let {
                        checkVersion(
                            "1.6.0",
                            it
                        )
                    } ?: false
                } else false

    override fun setEnabled(enabled: Boolean) {
        preferences.edit().run {
            // Every write stores this fixed version string alongside the flag, and apply() commits
            // both asynchronously.
            putString(PREFERENCES_VERSION_KEY, "4.5.1.7749")
            putBoolean(PREFERENCES_FIRST_KEY, enabled)
            apply()
        }
    }

    companion object {
        private const val PREFERENCES_FIRST_KEY = "ixbevik.spark.first"
        private const val PREFERENCES_VERSION_KEY = "ixbevik.spark.version"
        fun create(context: Context, preferencesName: String) = FirstLaunchPreferences(context, preferencesName)
    }
}
