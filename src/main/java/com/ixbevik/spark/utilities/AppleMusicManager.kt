/*
 * Talks to the music library service over HTTP for the signed-in user. requestDeveloperToken
 * fetches a developer token from the app's token endpoint and keeps it in memory. The user token
 * is also held in memory, and setUserToken, saveUserToken and loadUserToken move it to and from
 * SharedPreferences. buildRequest puts both tokens into the headers of each library call, so both
 * should be in place before loadPlaylists or loadPlaylistTracks runs. All network work runs on
 * AsyncTask's background executor, and each completion callback is invoked on that thread, not the
 * main thread.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack
import format.toList as asIterable
import java.net.HttpURLConnection
import okhttp3.OkHttpClient as HttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URL

class AppleMusicManager {

    /**
     * One shared manager is created eagerly and returned by instance, so tokens set through it are
     * seen by every caller that uses instance.
     */
    companion object {
        private const val TAG = "CPAppleMusicManager"
        private val INSTANCE = AppleMusicManager()
        val instance: AppleMusicManager
            get() = INSTANCE
    }

    /**
     * Re-read on every access, so a change to AppConfig.hostOverride takes effect for the next
     * request; when it is null the public library host is used.
     */
    private val playlistsUrl get() = "https://" + (AppConfig.hostOverride ?: "api.music.apple.com") + "/v1/me/library/playlists"
    private val idKey = "id"
    private val dataKey = "data"
    private val attributesKey = "attributes"
    private val nameKey = "name"
    private val relationshipsKey = "relationships"
    private val tracksKey = "tracks"
    private val artworkKey = "artwork"
    private val urlKey = "url"
    private val artistNameKey = "artistName"
    private val albumNameKey = "albumName"

    private val preferencesName = "AppleMusicPreferences"
    private val userTokenKey = "UserToken"

    /**
     * Set only by a successful requestDeveloperToken; it stays null until then and is never
     * persisted.
     */
    private var developerToken: String? = null
    /**
     * Changed by setUserToken and overwritten by loadUserToken; only saveUserToken persists it.
     */
    private var userToken: String? = null

    /**
     * Reloads from preferences first, so a token given to setUserToken but never saved is replaced
     * by the stored value, or by null if nothing is stored.
     */
    fun isLogin(context: Context): Boolean {
        loadUserToken(context)
        return userToken != null
    }

    fun requestDeveloperToken(complete: (String?) -> Unit) {
        val url = URL("https://" + (AppConfig.hostOverride ?: "app.example") + "/api/apple_music_token")
        AsyncTask.execute {
            val httpClient = HttpClient()
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            try {
                val response = httpClient.newCall(request).execute()
                // Any status other than 200 gives null, and the response is closed first.
                if (response.code != HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "fetchDeveloperToken error: ${response.code}, ${response.message}")
                    response.close()
                    complete(null)
                    return@execute
                }

                val responseBody = response.body!!
                // The whole body is stored as the token as-is, without parsing.
                val tokenData = responseBody.string()
                developerToken = tokenData
                complete(developerToken)
            } catch (e: Exception) {
                Log.d(TAG, "fetchDeveloperToken exception: ${e.hashCode()}, ${e.message}")
                complete(null)
            }
        }
    }

    fun loadPlaylists(complete: (ApiError?, ArrayList<PlaylistBuilder>) -> Unit) {
        var error: ApiError? = null
        val url = URL(playlistsUrl)
        val result = arrayListOf<PlaylistBuilder>()

        AsyncTask.execute {
            val httpClient = HttpClient()
            val request = buildRequest(url)

            try {
                val response = httpClient.newCall(request).execute()
                // On a non-200 status the callback gets an ApiError with the HTTP code and reason,
                // plus an empty list.
                if (response.code != HttpURLConnection.HTTP_OK) {
                    error = ApiError(response.code, response.message)
                    response.close()
                    complete(error, result)
                    return@execute
                }

                val responseBody = response.body!!
                val json = JSONObject(responseBody.string())
                val data = json.optJSONArray(dataKey)
                // A missing data array or attributes object throws here and ends up in the catch
                // below.
                for (item in data!!.asIterable()) {
                    val id = item.optString(idKey)
                    val attributes = item.optJSONObject(attributesKey)
                    val name = attributes.optString(nameKey)
                    val builder = PlaylistBuilder(name).also { it.setId(id) }

                    result.add(builder)
                }
                complete(error, result)
            } catch (e: Exception) {
                error = ApiError(e.hashCode(), e.message ?: "")
                complete(error, result)
            }
        }
    }

    fun loadPlaylistTracks(playlistId: String, complete: (ApiError?, ArrayList<MusicPlatformTrack>) -> Unit) {
        var error: ApiError? = null
        // Asks for the playlist with its tracks included; only the first element of the returned
        // data array is read.
        val url = URL("$playlistsUrl/$playlistId?include=tracks")
        val result = arrayListOf<MusicPlatformTrack>()

        AsyncTask.execute {
            val httpClient = HttpClient()
            val request = buildRequest(url)

            try {
                val response = httpClient.newCall(request).execute()
                if (response.code != HttpURLConnection.HTTP_OK) {
                    error = ApiError(response.code, response.message)
                    response.close()
                    complete(error, result)
                    return@execute
                }

                val responseBody = response.body!!
                val json = JSONObject(responseBody.string())
                val dataOutArray = json.optJSONArray(dataKey)
                val dataOutObject = dataOutArray.getJSONObject(0)
                val relationships = dataOutObject.optJSONObject(relationshipsKey)
                val tracks = relationships.optJSONObject(tracksKey)
                val dataArray = tracks.optJSONArray(dataKey)

                for (item in dataArray!!.asIterable()) {
                    val attributes = item.optJSONObject(attributesKey)
                    val artworkObj = attributes.optJSONObject(artworkKey)
                    // Fills the artwork template's size placeholders, so a url containing {w}x{h}
                    // becomes 100x100.
                    val artworkUrl = artworkObj.optString(urlKey).replace("{w}", "100").replace("{h}", "100")
                    val name = attributes.optString(nameKey)
                    val artistName = attributes.optString(artistNameKey)
                    val albumName = attributes.optString(albumNameKey)
                    val builder = TrackBuilder(name, artworkUrl, artistName, albumName)

                    result.add(builder.build())
                }
                complete(error, result)
            } catch (e: Exception) {
                // As with playlists, the list passed on failure keeps the tracks parsed before the
                // exception.
                error = ApiError(e.hashCode(), e.message ?: "")
                complete(error, result)
            }
        }
    }

    /**
     * Reads both tokens when called, so each request picks up their latest values; a null user
     * token is sent as an empty Music-User-Token header.
     */
    private fun buildRequest(url: URL): Request {
        return Request.Builder()
            .url(url)
            .get()
            .header("Authorization", "Bearer $developerToken")
            .header("Music-User-Token", userToken ?: "")
            .build()
    }

    fun loadUserToken(context: Context) {
        val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        prefs?.let {
            userToken = it.getString(userTokenKey, null)
        }
    }

    /**
     * Writes synchronously with commit; a null userToken removes the stored key, so the next
     * loadUserToken yields null.
     */
    fun saveUserToken(context: Context) {
        val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        prefs?.let {
            it.edit().putString(userTokenKey, userToken).commit()
        }
    }

    fun setUserToken(token: String?) {
        userToken = token
    }

    fun getDeveloperToken(): String? {
        return developerToken
    }

    class ApiError(
        private val code: Int,
        private val message: String
    )
}
