/*
 * Builds request URLs for a song service and a suggestion endpoint, runs blocking OkHttp GET calls
 * and turns the JSON replies into Video objects or suggestion strings. search and suggest move the
 * blocking work onto AsyncTask.execute, and fetchSongMeta onto ScopeLauncher. Results reach
 * callers only through the complete callbacks. A non-200 reply becomes an ApiError carrying the
 * HTTP status and message. A thrown exception becomes an ApiError carrying the exception's hash
 * code and message. The host and the search URL are fixed when the object is first initialized,
 * from AppConfig and VideoType.forRegion().
 */
package com.ixbevik.spark.song

import android.os.AsyncTask
import app.ellatix.ChordNames
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.ScopeLauncher
import app.editor2.JsonArrayIterables
import java.net.HttpURLConnection
import okhttp3.OkHttpClient as HttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

object SongDataAPI {

    /**
     * vendor is the path segment used by searchUrl, and prefix is put in front of the vid when
     * building song_meta URLs.
     */
    enum class VideoType(val vendor: String, val prefix: String, val appName: String) {
        Youtube("youtube", "yt_", "editor"),
        QQ("qq", "qq_", "china"),
        Unknown("unknown", "", "unknown");

        companion object {
            /**
             * Reverses a parceled ordinal, and any ordinal of 3 or more falls back to Unknown,
             * e.g. 5 gives Unknown.
             */
            fun fromOrdinal(ordinal: Int): VideoType {
                return if (ordinal < values().size) values()[ordinal] else Unknown
            }

            @JvmStatic
            fun forRegion(): VideoType {
                // Decides both the search vendor segment and the type stamped on every search
                // result.
                return if (AppConfig.isInternalBuild) QQ else Youtube
            }
        }
    }

    /**
     * code stays private, so callers see it only through describe, e.g. "Not Found (404)".
     */
    class ApiError(private val code: Int, val message: String) {
        fun describe() = "$message ($code)"
    }

    private val host = if (AppConfig.isInternalBuild)
            "https://${AppConfig.sparkHost}"
        else
            "https://" + (AppConfig.hostOverride ?: "service.example")
    private val apiBase get() = "${host}/api/"

    /**
     * Evaluated once, so the vendor segment stays fixed for the process, e.g.
     * ".../api/search/youtube".
     */
    private val searchUrl = apiBase + "search/" + VideoType.forRegion().vendor
    private val countryCodeUrl = apiBase + "country_code"
    private val songMetaUrl = apiBase + "song_meta/"

    /**
     * Ignores host, and suggest appends the encoded keyword as "&q=...".
     */
    private val suggestUrl = "https://" + (AppConfig.hostOverride ?: "suggestqueries.google.com") + "/complete/search?client=youtube&ds=yt"

    private val videoListKey get() = "videoList"
    private val vidKey get() = "vid"
    private val titleKey get() = "title"
    private val thumbnailKey get() = "thumbnail"
    private val imageUrlKey get() = "imageUrl"
    private val durationKey get() = "duration"
    private val chordsKey get() = "chords"

    /**
     * Parses one song_meta reply, with missing title or imageUrl becoming empty strings and
     * duration cut from milliseconds to whole seconds, e.g. 2500 gives 2. Invalid JSON throws,
     * which loadSongMeta catches.
     */
    fun String.parseVideo(vid: String, type: VideoType): Video {
        val node = JSONObject(this)
        val title = node.optString(titleKey)
        val imageUrl = node.optString(imageUrlKey)

        val result = Video(type, vid, title, imageUrl)
        result.duration = node.optLong(durationKey) / 1000 // milliseconds to seconds

        // A missing chords array leaves chords null, an empty one gives an empty list, and
        // non-string elements are skipped.
        val chords = node.optJSONArray(chordsKey)?.let {
            val result = mutableListOf<String>()
            if (it.length() > 0) {
                for (i in 0 until it.length()) {
                    val element = it.get(i)
                    if (element is String) {
                        result.add(element)
                    }
                }
                result.toList()
            } else {
                listOf()
            }
        }

        result.chords = chords

        return result
    }

    /**
     * Runs on the calling thread and fills the shared result list in place. A failure partway
     * through parsing therefore hands complete the videos collected so far along with the error.
     * Every exit path calls complete.
     */
    private fun fetchSearchResults(url: URL, complete: (ApiError?, ArrayList<Video>) -> Unit, result: ArrayList<Video>) {
        var error: ApiError? = null
        val client = HttpClient()
        val request = Request.Builder().url(url).get().build()
        try {
            val response = client.newCall(request).execute()
            if (response.code != HttpURLConnection.HTTP_OK) {
                error = ApiError(response.code, response.message)
                response.close()
                complete(error, result)
                return
            }

            val body = response.body!!.string()
            JSONObject(body).optJSONArray(videoListKey)?.let {
                // A null list from toObjectList is treated as no videos.
                for (videoNode in JsonArrayIterables.toObjectList(it) ?: emptyList()) {
                    val video = Video(VideoType.forRegion(),
                            videoNode.optString(vidKey),
                            videoNode.optString(titleKey),
                            videoNode.optString(thumbnailKey))
                    video.duration = videoNode.optLong(durationKey) / 1000 // milliseconds to seconds

                    // Search results carry chords as one comma-space string, e.g. "C, Am7" splits
                    // to ["C", "Am7"], each passed through normalizeSuffix. An empty string leaves
                    // chords null.
                    val chords = videoNode.optString(chordsKey)

                    if (chords.isNotEmpty()) {
                        video.chords = chords.split(", ").map { ChordNames.normalizeSuffix(it) }
                    }
                    result.add(video)
                }
            }
            complete(error, result)
        } catch (e: Exception) {
            // The code here is the exception's hash code, not an HTTP status.
            error = ApiError(e.hashCode(), e.message ?: "")
            complete(error, result)
        }
    }

    /**
     * Blocking call, e.g. vid "abc" with Youtube requests ".../song_meta/yt_abc". It returns
     * (error, null) on failure, (null, video) on success, and (null, null) when the reply has no
     * body.
     */
    fun loadSongMeta(vid: String, type: VideoType): Pair<ApiError?, Video?> {
        val url = URL(songMetaUrl + type.prefix + vid)
        val client = HttpClient()
        val request = Request.Builder().url(url).get().build()
        return try {
            val response = client.newCall(request).execute()
            if (response.code != HttpURLConnection.HTTP_OK) {
                val error = ApiError(response.code, response.message)
                response.close()
                return Pair(error, null)
            }
            response.body?.string()?.let { body ->
                Pair(null, body.parseVideo(vid, type))
            } ?: Pair(null, null)
        } catch (e: Exception) {
            Pair(ApiError(e.hashCode(), e.message ?: ""), null)
        }
    }

    /**
     * Wraps loadSongMeta so the blocking request runs inside ScopeLauncher's launched block, and
     * complete is called from there.
     */
    fun fetchSongMeta(vid: String, type: VideoType, complete: (ApiError?, Video?) -> Unit) {
        ScopeLauncher.launchInScope {
            val (err, video) = loadSongMeta(vid, type)
            complete(err, video)
        }
    }

    /**
     * Never reports errors, so failures just deliver whatever was collected. The body is sliced
     * from the first "[[" through the "]" of the last "],{", and the first string of each inner
     * array is kept, e.g. x[["a",0],["b",0]],{...} yields ["a", "b"].
     */
    private fun fetchSuggestions(url: URL, complete: (ArrayList<String>) -> Unit, result: ArrayList<String>) {
        try {
            val request = Request.Builder().url(url).get().build()
            val response = HttpClient().newCall(request).execute()
            if (response.code != HttpURLConnection.HTTP_OK) {
                response.close()
                complete(result)
                return
            }
            val body = response.body!!.string()
            val start: Int = body.indexOf("[[")
            val end: Int = body.lastIndexOf("],{") + 1

            if (start >= 0 && end >= 0 && body.length > end) {
                val strJson = body.substring(start, end)
                JSONArray(strJson).let {
                    for (i in 0 until it.length()) {
                        result.add(it.getJSONArray(i).getString(0))
                    }
                }
            }
            complete(result)
        } catch (e: Exception) {
            e.printStackTrace()
            complete(result)
        }
    }

    /**
     * The keyword is form-encoded as UTF-8, e.g. "let it be" becomes "let+it+be". complete then
     * runs on the AsyncTask worker thread.
     */
    fun suggest(keyword: String, complete: (ArrayList<String>) -> Unit) {
        val url = URL(suggestUrl + "&q=" + URLEncoder.encode(keyword, "UTF-8"))
        val result = arrayListOf<String>()

        AsyncTask.execute { fetchSuggestions(url, complete, result) }
    }

    /**
     * Same pattern as suggest, requesting "searchUrl?q=<encoded keyword>" and calling complete on
     * the worker thread.
     */
    fun search(keyword: String, complete: (ApiError?, ArrayList<Video>) -> Unit) {
        val url = URL("${searchUrl}?q=${URLEncoder.encode(keyword, "UTF-8")}")
        val result = arrayListOf<Video>()

        // Make sure when search encounter error, caller does not hang endlessly.
        AsyncTask.execute { fetchSearchResults(url, complete, result) }
    }
}
