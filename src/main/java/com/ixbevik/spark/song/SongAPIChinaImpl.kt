/*
 * Implements SongApi by making HTTP calls to the host configured in AppConfig. fetchVideos loads
 * /playlist and builds SongItems whose entries wrap song ids. sendRequest posts free text to /aiui
 * and parses the reply into a PGMusicIntent. Both run inside ScopeLauncher, create a fresh OkHttp
 * client for each call, and report through the callback, passing null or false when the request or
 * the parsing fails. fetchVideoDetails and initialize do nothing here.
 */
package com.ixbevik.spark.song

import android.content.Context
import app.ellatix.Call
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.ScopeLauncher
import format.toList
import java.net.HttpURLConnection
import okhttp3.OkHttpClient as HttpClient
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

object SongAPIChinaImpl : SongApi {
    private fun buildBaseUrl(): String {
        val host: String = AppConfig.sparkHost
        return "https://${host}/api"
    }
    override fun getProviderName(): String {
        // Staging builds report the label "staging" rather than the URL.
        return if (AppConfig.isStaging) "staging" else buildBaseUrl()
    }

    /**
     * Needs no setup, so the context is ignored.
     */
    override fun initialize(context: Context) { }

    override fun fetchVideos(
        type: SongDataAPI.VideoType,
        complete: (Any?) -> Unit
    ) {
        ScopeLauncher.launchInScope {
            val url = buildBaseUrl() + "/playlist"
            val client = HttpClient.Builder().build()
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            try {
                val response = client.newCall(request).execute()
                // Only HTTP 200 is parsed. Any other code logs the code and body, then completes
                // with null.
                if (response.code == HttpURLConnection.HTTP_OK) {
                    val resultData: ArrayList<SongItem> = ArrayList()
                    // A missing body still completes with an empty list, not null.
                    response.body?.let { responseBody ->
                        val json = JSONArray(responseBody.string())
                        // getString, getLong and getJSONArray throw on a missing key. One
                        // malformed row therefore sends the whole call to the catch, and the rows
                        // already parsed are discarded.
                        json.toList().forEach { row ->
                            val songItem = SongItem().also { item ->
                                item.title = row.getString("title")
                                item.durationMs = row.getLong("order")
                                val songIds = row.getJSONArray("songIds")
                                // Only string entries are taken as song ids
                                val songIdList: List<String> = if (songIds.length() > 0) {
                                    val ids = ArrayList<String>()
                                    for (i in 0 until songIds.length()) {
                                        val songId = songIds.get(i)
                                        if (songId is String) {
                                            ids.add(songId)
                                        }
                                    }
                                    ids.toList()
                                } else {
                                    emptyList()
                                }
                                // Every entry gets the region's video type from forRegion(), not
                                // the passed type; the passed type only supplies the prefix to
                                // strip. Ids without that prefix are kept unchanged.
                                item.items += songIdList.mapNotNull { songId ->
                                    VideoWrapper(
                                        SongDataAPI.VideoType.forRegion(),
                                        songId.removePrefix(type.prefix),
                                    )
                                }
                            }
                            resultData.add(songItem)
                        }
                    }
                    complete(resultData)
                } else {
                    Logger.tag("[China][CPSongAPI]").warn(
                        "Cannot get playlists: (${response.code})${response.body?.string()}"
                    )
                    complete(null)
                }
            } catch (e: Exception) {
                Logger.tag("[China][CPSongAPI]").warn("Cannot get playlists: $e")
                complete(null)
            }
        }
    }


    override fun fetchVideoDetails(
        video: VideoInfo,
        complete: (Any?) -> Unit
    ): Call? {
        // There is no detail lookup here. It returns no Call and never invokes complete.
        return null
    }

    override fun sendRequest(
        text: String,
        lang: String,
        complete: (Boolean, PGMusicIntent?) -> Unit
    ) {
        ScopeLauncher.launchInScope {
            val url = buildBaseUrl() + "/aiui"
            val client = HttpClient.Builder().build()
            val mediaType = "application/json; charset=utf-8".toMediaType()
            // The request body is {"type":"text","content":text}.
            val json = JSONObject().apply {
                put("type", "text")
                put("content", text)
            }
            val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, json.toString()))
                .build()
            try {
                val response = client.newCall(request).execute()
                Logger.tag("[China][CPSongAPI]").info("response: $response")
                // Any status code with a body counts as success. A body that is not a JSON object
                // throws in JSONObject and ends in complete(false, null) through the catch.
                response.body?.string()?.let { responseBody ->
                    complete(true, PGMusicIntent(JSONObject(responseBody)))
                } ?: complete(false, null)
            } catch (e: Exception) {
                Logger.tag("[China][CPSongAPI]").error("exception: $e")
                complete(false, null)
            }
        }
    }
}
