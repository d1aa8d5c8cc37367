/*
 * Stores two metronome values in the given SharedPreferences: a start timestamp and a playing
 * flag. Writes use apply(), so the in-memory values update at once and reach disk asynchronously.
 * Reads return 0 and false when a key was never written.
 */
package metronome

import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixbevik.spark.storage.StorageProvider

class MetronomePrefs(private val preferences: SharedPreferences, private val gson: Gson)
    : StorageProvider {

    /**
     * This property is read-only; setMetronomeStartTimestamp writes the same key.
     */
    val metronomeStartTimestamp: Long
        get() = getSharedPreferences().getLong(METRONOME_START_TIMESTAMP, 0)

    fun setMetronomeStartTimestamp(timestamp: Long) {
        val editor = getSharedPreferences().edit()
        editor.putLong(METRONOME_START_TIMESTAMP, timestamp)
        editor.apply()
    }

    var isMetronomePlaying: Boolean
        get() = getSharedPreferences().getBoolean(IS_METRONOME_PLAYING, false)
        set(value) {
            val editor = getSharedPreferences().edit()
            editor.putBoolean(IS_METRONOME_PLAYING, value)
            editor.apply()
        }

    override fun getSharedPreferences(): SharedPreferences {
        return preferences
    }

    override fun getGson(): Gson = gson

    companion object {
        private const val METRONOME_START_TIMESTAMP = "METRONOME_START_TIMESTAMP"
        private const val IS_METRONOME_PLAYING = "IS_METRONOME_PLAYING"
    }
}
