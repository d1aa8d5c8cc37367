/*
 * Stores preset names by id in the private "tone_vault_names" preferences. The same file holds a
 * boolean migration flag under a reserved key.
 */
package app.lanravel

import android.content.Context
import android.content.SharedPreferences

/**
 * Persists preset names keyed by id, plus a server-sync migration flag.
 */
class PresetNameStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("tone_vault_names", Context.MODE_PRIVATE)

    companion object {
        private const val MIGRATION_FLAG_KEY = "__server_sync_migrated__"
    }

    fun isServerSyncMigrated(): Boolean {
        return prefs.getBoolean(MIGRATION_FLAG_KEY, false)
    }

    fun markServerSyncMigrated() {
        prefs.edit().putBoolean(MIGRATION_FLAG_KEY, true).apply()
    }

    fun getName(id: String): String? {
        // getName, removeName and putName all refuse blank ids and the reserved flag key, so a
        // name can never read or overwrite the flag. Blank stored names read as null.
        if (id.isBlank() || id == MIGRATION_FLAG_KEY) return null
        val v = prefs.getString(id, null)
        return v?.takeIf { it.isNotBlank() }
    }

    fun removeName(id: String) {
        if (id.isBlank() || id == MIGRATION_FLAG_KEY) return
        prefs.edit().remove(id).apply()
    }

    fun putName(id: String, name: String) {
        if (id.isBlank() || id == MIGRATION_FLAG_KEY) return
        prefs.edit().putString(id, name).apply()
    }
}
