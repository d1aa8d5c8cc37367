/*
 * Returns the application-wide private SharedPreferences named SparkInfo.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

fun Context.sparkPreferences(): SharedPreferences {
    return applicationContext.getSharedPreferences("SparkInfo", Context.MODE_PRIVATE)
}
