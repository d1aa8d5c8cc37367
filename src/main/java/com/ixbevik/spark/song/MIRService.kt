/*
 * Fetches the chord segments and tempo of a video from a songs service. When the song has not been
 * analysed yet, it waits for the analysis and asks again. getChord sends the HTTP request inside
 * launchInScope and turns the JSON body into ChordSegment objects through parseChord and
 * normalizeChord. Its callbacks are invoked through MainScope. On a first 404, internal builds
 * wait on a web socket opened by openWebSocket, and other builds watch the video's state through
 * observeAnalyzeStatus; either path calls getChord again with retryCount raised by one, and a 404
 * on that retry is reported as a 409 failure.
 */
package com.ixbevik.spark.song

import format.toList
import app.ellatix.Call
import app.ellatix.ChordMappings
import app.ellatix.ChordSegment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.R
import com.ixbevik.spark.SparkApplication
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.ScopeLauncher.launchInScope
import java.net.HttpURLConnection
import okhttp3.OkHttpClient as HttpClient
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.Request
import org.json.JSONObject
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Internal builds, and builds whose hosts are set to another server (AppConfig.hostOverride), talk to
 * the configured spark host, which is also the only host the web socket path uses. Other builds use
 * the fixed songs service for the current environment.
 */
object MIRService {
    /**
     * A getter rather than a stored value, so changes to AppConfig take effect on the next
     * request.
     */
    val baseUrl: String
        get() {
            return if (AppConfig.isInternalBuild || AppConfig.hasHostOverride()) httpsBaseUrl else serverUrl
        }

    private val songsUrl: String
        get() = "$baseUrl/api/songs"

    private val serverUrl: String
        get() {
            return if (AppConfig.isStaging) {
                "https://staging.songs-service.example"
            } else {
                "https://songs-service.example"
            }
        }

    private val httpsBaseUrl: String
        get() = "https://${AppConfig.sparkHost}"

    private val webSocketUrl: String
        get() = "wss://${AppConfig.sparkHost}/ws"

    /**
     * Pass retryCount as 0 for the first request; only the retry paths below pass a higher value.
     * The progression, fail and completion callbacks are invoked through MainScope.
     */
    fun getChord(
        video: VideoInfo,
        progression: (status: String) -> Unit,
        fail: (error: SongDataAPI.ApiError) -> Unit,
        completion: (chordArray: ArrayList<ChordSegment>, bpm: Double) -> Unit,
        retryCount: Int = 0,
    ) {
        val url = URL("$songsUrl/${video.type.prefix}${video.vid}")

        // Each call gets its own list, which is filled on the worker and handed to completion only
        // after parsing has finished.
        val chordArray = arrayListOf<ChordSegment>()

        launchInScope {
            // A new client is built for each call. If the 10-second call timeout is exceeded,
            // execute throws, and the catch block turns that into a fail callback.
            val client = HttpClient.Builder().callTimeout(10L, TimeUnit.SECONDS).build()

            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            try {
                // use closes the response once the branch that handles it has finished. The body
                // is read at most once on each branch.
                client.newCall(request).execute().use { response ->
                    if (response.code == HttpURLConnection.HTTP_OK) {
                        Logger.tag("[MIR]").log("getChord success!")
                        val body = response.body?.string()
                        if (body == null) {
                            Logger.tag("[MIR]").log("getChord success but empty body")
                            MainScope().launch {
                                fail(SongDataAPI.ApiError(response.code, "Empty response body"))
                            }
                        } else {
                            // A malformed body makes JSONObject throw, which ends in fail through
                            // the catch block. A missing bpm gives 0.0, and a missing "chords"
                            // array gives completion an empty list.
                            val json = JSONObject(body)
                            val bpm = json.optDouble("bpm", 0.0)
                            // The position in the array becomes the segment's index, so the third
                            // chord gets 2.0f.
                            json.optJSONArray("chords")
                                ?.toList()
                                ?.forEachIndexed { i, content ->
                                    chordArray.add(content.parseChord(i.toFloat()))
                                }

                            MainScope().launch {
                                completion(chordArray, bpm)
                            }
                        }
                    } else if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                        // The song has not been analysed yet
                        if (retryCount > 0) {
                            // A nonzero retryCount means the code has already waited once, so it
                            // reports a 409 with a localized message instead of waiting again.
                            MainScope().launch {
                                fail(
                                    SongDataAPI.ApiError(
                                        409,
                                        SparkApplication.context.getString(R.string.D1)
                                    )
                                )
                            }
                        } else {
                            Logger.tag("[MIR]").log("getChord in progress...")
                            // An empty status string tells the caller that analysis is in
                            // progress.
                            MainScope().launch { progression("") }
                            // Wait for the analysis to finish, then fetch the chords again
                            if (AppConfig.isInternalBuild) {
                                val songId = "${video.type.prefix}${video.vid}"
                                client.openWebSocket(
                                    songId,
                                    object : SongSocketListener.SocketCallback {
                                        override fun onComplete() {
                                            // Raising retryCount means a further 404 ends in fail
                                            // instead of opening another socket.
                                            getChord(
                                                video,
                                                progression,
                                                fail,
                                                completion,
                                                retryCount + 1
                                            )
                                        }

                                        override fun onErrorResponse(message: String?) {
                                            // On this path only a dialog is shown, and only when
                                            // an activity is available; none of the caller's
                                            // callbacks run.
                                            MainScope().launch {
                                                AppRouter.activity?.supportFragmentManager?.let { fragmentManager ->
                                                    MessageDialogFragment
                                                        .create("Websocket failed($message), try again later.")
                                                        .show(
                                                            fragmentManager,
                                                            ""
                                                        )
                                                }
                                            }
                                        }
                                    }
                                )
                            } else {
                                // The current retryCount is passed on, and observeAnalyzeStatus
                                // adds one when it calls getChord again.
                                video.observeAnalyzeStatus(
                                    progression,
                                    fail,
                                    completion,
                                    retryCount
                                )
                            }
                        }
                    } else {
                        Logger.tag("[MIR]").log("getChord fail!!")

                        // The fallback order is the status message, then the "message" field of a
                        // JSON body, then "Unknown Error". For example, an empty status message
                        // with the body {"message":"x"} gives "x", and a non-JSON body gives
                        // "Unknown Error".
                        var message = response.message
                        if (message.isEmpty()) {
                            message = response.body?.let { responseBody ->
                                try {
                                    JSONObject(responseBody.string()).optString("message", "Unknown Error")
                                } catch (e: Exception) {
                                    "Unknown Error"
                                }
                            } ?: "Unknown Error"
                        }
                        MainScope().launch {
                            fail(
                                SongDataAPI.ApiError(
                                    response.code,
                                    message
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // The error code passed to fail here is the exception's hash code, and a null
                // exception message becomes an empty string.
                Logger.tag("[MIR]").log("getChord failed due to exception $e")
                MainScope().launch {
                    fail(
                        SongDataAPI.ApiError(
                            e.hashCode(),
                            e.message.orEmpty()
                        )
                    )
                }
            }
        }
    }

    /**
     * Subscribes to the video's details and reacts once to a terminal state. job is declared
     * before the call so that the callback can cancel the subscription when an error or ready
     * state arrives. Loading states are ignored.
     */
    private fun VideoInfo.observeAnalyzeStatus(
        progression: (status: String) -> Unit,
        fail: (error: SongDataAPI.ApiError) -> Unit,
        completion: (chordArray: ArrayList<ChordSegment>, bpm: Double) -> Unit,
        retryCount: Int
    ) {
        var job: Call? = null
        job = SongApi.PROVIDER.api.fetchVideoDetails(
            this,
            { status ->
                when (status) {
                    is VideoState.ErrorState -> {
                        job?.cancel()
                        // The error is recorded in Crashlytics before it is reported to the caller
                        // with code 501.
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception(status.message))
                        MainScope().launch {
                            fail(SongDataAPI.ApiError(501, status.message))
                        }
                    }

                    VideoState.LoadingState -> Unit
                    is VideoState.ReadyState -> {
                        job?.cancel()
                        val mix = status.video
                        // getChord is called again only when the ready video has the same vid;
                        // otherwise the subscription is cancelled and no callback runs.
                        if (mix.vid == this.vid)
                            getChord(this, progression, fail, completion, retryCount + 1)
                    }
                }
            }
        )
    }

    /**
     * Opens a socket to webSocketUrl, which is built from sparkHost and not from baseUrl. The
     * songId and the handler go to SongSocketListener, which decides when onComplete or
     * onErrorResponse is called.
     */
    fun HttpClient.openWebSocket(
        songId: String,
        handler: SongSocketListener.SocketCallback
    ) {
        val request = Request.Builder()
            .url(webSocketUrl)
            .build()

        val listener = SongSocketListener(songId, handler)
        newWebSocket(request, listener)
    }

    /**
     * Converts times in seconds to whole milliseconds, truncating. For example, startTime 1.5 and
     * endTime 3.25 give 1500, 3250 and a duration of 1750. A missing time reads as NaN, which
     * toInt turns into 0.
     */
    fun JSONObject.parseChord(index: Float): ChordSegment {
        val chord = optString("chord")
        val startTime = optDouble("startTime")
        val endTime = optDouble("endTime")
        return ChordSegment(
            chord.normalizeChord(), (startTime * 1000).toInt(), (endTime * 1000).toInt(),
            ((endTime - startTime) * 1000).toInt(), 0.25f, index
        )
    }

    /**
     * The first pair in ChordMappings.pairs() whose source is a prefix wins. The text after that
     * prefix is moved before the target, so with source "X" and target "Y", "Xabc" becomes "abcY".
     * A string that matches no source is returned unchanged.
     */
    fun String.normalizeChord(): String {
        ChordMappings.pairs().forEach { (source, target) ->
            if (this.startsWith(source)) {
                val rest = removePrefix(source)
                return "$rest$target"
            }
        }
        return this
    }
}
