/*
 * Keeps music-app migration data in SharedPreferences: a JSON array string of playlists under
 * "SpotifyPlaylist" and a flag for the dismissed migration hint. saveMigrationPlaylists writes
 * that array and getMigrationPlaylists parses it back, so both must agree on the keys type, name,
 * tracks, vid, title and chords. Songs read back always start as NotSaved, whatever state they had
 * when saved.
 */
package com.ixbevik.spark.storage.profile

import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationSongInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationState
import com.ixbevik.spark.storage.StorageProvider
import com.ixbevik.spark.toStringList
import format.iterate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class MusicAppPreferenceStorage(
    private val preferences: SharedPreferences, private val gson: Gson
) : StorageProvider {
    companion object {}

    // True when no stored playlist contains any song.
    fun hasNoPlaylists(): Boolean = getMigrationPlaylists().count { it.songs.isNotEmpty() } == 0
    override fun getGson(): Gson = gson

    override fun getSharedPreferences(): SharedPreferences = preferences


    /**
     * Two separate edits, each applied asynchronously; after both, reads fall back to "[]" and
     * give an empty list.
     */
    fun clearMigrationState() {
        sharedPreferences.edit().putBoolean("migration_hint_dismissed", true)
            .apply()
        sharedPreferences.edit().remove("SpotifyPlaylist").apply()
    }

    fun getMigrationPlaylists(): List<MigrationPlaylistInfo> {
        val json = sharedPreferences.getString(
            "SpotifyPlaylist", "[]"
        )
        // Playlists whose tracks array is missing or empty become null and are dropped, so each
        // returned playlist has at least one song.
        return JSONArray(json).toStringList().toList().mapNotNull { playlistJson ->
            val obj = JSONObject(playlistJson)
            // Lowercased so any casing of "spotify" marks a Spotify playlist; any other or missing
            // type counts as not Spotify.
            val type = obj.optString("type").lowercase(Locale.getDefault())
            val tracks = obj.optJSONArray("tracks") ?: JSONArray()
            // Chords may be an array or a string: an array such as ["C","G"] is joined to "C, G"
            // with its quotes stripped.
            val songs = tracks.iterate().map { track ->
                MigrationSongInfo(
                    songId = track.optString("vid") ?: "",
                    title = track.optString("title") ?: "",
                    // saveMigrationPlaylists writes the chords as one string.
                    chords = track.optJSONArray("chords")?.join(", ")?.replace("\"", "") ?: track.optString("chords"),
                    state = MigrationState.NotSaved
                )
            }.toList()

            if (songs.isNotEmpty()) {
                MigrationPlaylistInfo(
                    title = obj.optString("name") ?: "",
                    isSpotify = type == "spotify",
                    songs = songs
                )
            } else null
        }
    }

    /**
     * A cold flow, so the preferences are read and parsed again on each collection, in the
     * collector's context.
     */
    fun getMigrationPlaylistsFlow(): Flow<List<MigrationPlaylistInfo>> = flow {
        emit(getMigrationPlaylists())
    }

    fun isMigrationHintDismissed(): Boolean {
        return sharedPreferences.getBoolean(
            "migration_hint_dismissed", false
        )
    }

    /**
     * Nothing is written until the returned flow is collected; the write then runs on
     * Dispatchers.IO and Unit is emitted once apply has queued it.
     */
    fun saveMigrationPlaylists(playlists: List<MigrationPlaylistInfo>) = flow {
        val array = JSONArray()
        playlists.forEach { playlist ->
            val playlistJson = JSONObject().apply {
                put("type", if (playlist.isSpotify) "spotify" else "applemusic")
                put("name", playlist.title)
                val tracks = JSONArray()
                playlist.songs.forEach { song ->
                    val songJson = JSONObject().apply {
                        put("vid", song.songId)
                        put("title", song.title)
                        put("chords", song.chords)
                    }
                    tracks.put(songJson)
                }
                put("tracks", tracks)
            }
            array.put(playlistJson)
        }
        sharedPreferences.edit().putString("SpotifyPlaylist", array.toString()).apply()
        emit(Unit)
    }.flowOn(Dispatchers.IO)
}
