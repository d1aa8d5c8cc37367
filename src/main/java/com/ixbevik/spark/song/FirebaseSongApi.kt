/*
 * Backs SongApi with Firebase. A named FirebaseApp, built from a bundled JSON config, provides a
 * Firestore instance for playlist and song queries and a Functions instance for text-intent
 * detection. initialize must run first; until it has, fetchVideos and sendRequest return without
 * invoking their callbacks, and fetchVideoDetails returns null. Query and callable results arrive
 * on listeners, are converted into SongItem lists, VideoState values or a PGMusicIntent, and reach
 * callers through the supplied callbacks. fetchVideoDetails keeps a live document listener that
 * the caller stops through the returned handle.
 */
package com.ixbevik.spark.song

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig
import org.json.JSONObject
import app.ellatix.Call

/**
 * Firebase implementation of SongApi.
 *
 * This class consolidates all Firebase-specific logic:
 * - Firestore database operations
 * - Firebase Cloud Functions calls
 */
object FirebaseSongApi : SongApi {

    // Firebase instances
    private var firebaseApp: FirebaseApp? = null
    /**
     * Set only by initialize from firebaseApp and left null if no app was created, which makes the
     * query methods return early.
     */
    private var firestore: FirebaseFirestore? = null
    private var functions: FirebaseFunctions? = null

    // Firestore collection names
    private const val songsCollection = "songs"
    private const val likedSongsCollection = "liked_songs"
    private const val playHistoriesCollection = "play_histories"
    private const val playlistsCollection = "playlists"

    // Cloud Function names
    private const val setLikedSongFunction = "setLikedSong"
    private const val updateSongPlayHistoryFunction = "updateSongPlayHistory"
    private const val detectTextIntentFunction = "detectTextIntent"

    // Firestore field keys
    private const val songIdKey = "songId"
    private const val likeKey = "like"
    private const val vendorKey = "vendor"
    private const val userIdKey = "user_id"

    // Additional Firestore field keys
    private const val songIdField = "song_id"
    private const val songIdsKey = "song_ids"
    private const val titleKey = "title"
    private const val imageUrlKey = "image_url"
    private const val imageUrlCamelKey = "imageUrl"
    private const val durationKey = "duration"
    private const val chordsKey = "chords"
    private const val timestampKey = "timestamp"
    private const val orderKey = "order"
    private const val appsKey = "apps"
    private const val analyzedErrorKey = "analyzed_error"

    private const val TAG = "[Firebase][CPSongAPI]"

    /**
     * The whole config is parsed on every call, and a missing key makes the JSON getters throw
     * JSONException before any instance is touched; only the null checks below keep repeat calls
     * from registering a second app.
     */
    override fun initialize(context: Context) {
        // Load Firebase configuration from JSON file
        val source = context.resources.openRawResource(R.raw.f).bufferedReader().use { it.readText() }
        val jsonRoot = JSONObject(source)
        val projectInfo = jsonRoot.getJSONObject("project_info")
        // Only the first entry of the client array is read, and below only its first api_key
        // entry.
        val clientObject = jsonRoot.getJSONArray("client").getJSONObject(0)

        val projectId = projectInfo.getString("project_id")
        val applicationId = clientObject.getJSONObject("client_info").getString("mobilesdk_app_id")
        val apiKey = clientObject.getJSONArray("api_key").getJSONObject(0).getString("current_key")
        val databaseUrl = projectInfo.getString("firebase_url")

        // Initialize Firebase app
        if (firebaseApp == null) {
            val options = FirebaseOptions.Builder()
                .setApplicationId(applicationId)
                .setApiKey(apiKey)
                .setDatabaseUrl(databaseUrl)
                .setProjectId(projectId)
                .build()
            // The app is registered under its own name rather than as the default app, so
            // Firestore and Functions must be obtained from this instance, as done below.
            firebaseApp = FirebaseApp.initializeApp(context, options, "Spark")
        }

        // Initialize Firestore
        if (firestore == null) {
            firebaseApp?.let {
                firestore = FirebaseFirestore.getInstance(it)
            }
        }

        // Initialize Functions
        if (functions == null) {
            firebaseApp?.let {
                functions = FirebaseFunctions.getInstance(it)
            }
        }
    }

    override fun fetchVideos(type: SongDataAPI.VideoType, complete: (Any?) -> Unit) {
        // Without an initialized Firestore the method returns and complete is never invoked.
        val fs = firestore ?: return
        // Reads playlists whose apps array contains the type's app name, sorted ascending by the
        // order field; success passes the built SongItem list and failure passes null.
        fs.collection(playlistsCollection)
            .orderBy(orderKey)
            .whereArrayContains(appsKey, type.appName)
            .get()
            .addOnSuccessListener({ snapshot ->
                val songs = buildSongList(type, snapshot)
                deliverResult(complete, songs)
            })
            .addOnFailureListener { e ->
                onQueryFailure(complete, e)
            }
    }

    override fun getProviderName(): String {
        return if (AppConfig.isStaging) {
            "staging"
        } else {
            "firebase"
        }
    }

    override fun fetchVideoDetails(
        video: VideoInfo,
        complete: (Any?) -> Unit
    ): Call? {
        val fs = firestore ?: return null
        // The document id is the type prefix joined to the video id, so a prefix "p" and vid "42"
        // read document "p42".
        val videoId = video.type.prefix + video.vid

        // Shared by every invocation of the listener through the two lambdas below; once a
        // terminal state is delivered, later snapshots are ignored, although the listener stays
        // registered until the returned handle is cancelled.
        var completed = false
        val listenerReg = fs.collection(songsCollection)
            .document(videoId)
            .addSnapshotListener { snap, error ->
                onVideoSnapshot(
                    { completed },
                    { completed = it },
                    complete,
                    video,
                    snap,
                    error
                )
            }

        return ListenerHandle(listenerReg)
    }

    override fun sendRequest(
        text: String,
        lang: String,
        complete: (Boolean, PGMusicIntent?) -> Unit
    ) {
        // Returns without calling complete when Functions was not initialized.
        val functions = functions ?: return
        // Sends the query text and language code to the callable function, and the finished task
        // is handled in onDetectIntentResult.
        functions.getHttpsCallable(detectTextIntentFunction)
            .call(
                hashMapOf(
                    "query" to text,
                    "languageCode" to lang
                )
            )
            .continueWith { task ->
                onDetectIntentResult(complete, task)
            }
    }

    // ========== Private Helper Methods ==========

    private fun buildSongList(
        type: SongDataAPI.VideoType,
        snapshot: QuerySnapshot
    ): List<SongItem> {
        val items = mutableListOf<SongItem>()
        // A playlist is kept only when its data exists and song_ids is a list holding nothing but
        // strings; any other value drops the whole playlist rather than single ids.
        snapshot.documents.forEach { doc ->
            doc.data?.let { data ->
                val song = SongItem()
                // A missing or non-string title becomes an empty string.
                song.title = data[titleKey] as? String ?: ""
                // Firestore returns whole numbers as Long, so a missing or non-integer value here
                // falls back to 0.
                song.durationMs = data[orderKey] as? Long ?: 0L
                val ids = data[songIdsKey] as? List<*>

                ids?.let { idList ->
                    if (idList.all { it is String }) {
                        // Every wrapper uses the region's video type, while the queried type only
                        // supplies the prefix that is removed.
                        val vwIdList = idList.mapNotNull { id ->
                            VideoWrapper(
                                SongDataAPI.VideoType.forRegion(),
                                (id as String).removePrefix(type.prefix)
                            )
                        }
                        // removePrefix leaves ids without the prefix unchanged, so with prefix "p"
                        // the ids "p7" and "x7" become "7" and "x7".
                        song.items.addAll(vwIdList)
                        items.add(song)
                    }
                }
            }
        }
        return items
    }

    private fun deliverResult(complete: (Any?) -> Unit, result: Any?) {
        complete.invoke(result)
    }

    /**
     * Logs the failure and reports null, the same value callers receive for any failed playlist
     * query.
     */
    private fun onQueryFailure(complete: (Any?) -> Unit, exception: Exception) {
        Log.w(TAG, "Error getting documents.", exception)
        complete.invoke(null)
    }

    /**
     * Checks run in priority order: a listener error, then a missing document, then
     * analyzed_error, then a non-empty chords list.
     */
    private fun onVideoSnapshot(
        getCompleted: () -> Boolean,
        setCompleted: (Boolean) -> Unit,
        complete: (Any?) -> Unit,
        video: VideoInfo,
        snap: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // After a terminal state every later snapshot is dropped.
        if (getCompleted()) return
        if (error != null) {
            setCompleted(true)
            complete.invoke(VideoState.ErrorState(error.localizedMessage ?: "snapshot error"))
            return
        }
        snap?.let { snapshot ->
            if (!snapshot.exists()) {
                // A document that does not exist yet reports LoadingState without marking
                // completion, so the listener keeps waiting for it to appear.
                complete.invoke(VideoState.LoadingState)
                return
            }
            val dataMap = snapshot.data
            val analyzedError = dataMap?.get(analyzedErrorKey) as? String
            val chards = dataMap?.get(chordsKey) as? List<*>
            // An analyzed_error string wins over chords: a document with analyzed_error "x" and
            // three chords yields ErrorState("x").
            analyzedError?.let {
                setCompleted(true)
                complete.invoke(VideoState.ErrorState(it))
            } ?: chards?.takeIf { it.isNotEmpty() }?.also {
                setCompleted(true)
                complete.invoke(VideoState.ReadyState(video))
            }
        }
    }

    private fun onDetectIntentResult(
        block: (Boolean, PGMusicIntent?) -> Unit,
        task: Task<HttpsCallableResult>
    ) {
        // On success the callable's data is cast to a string-keyed map for PGMusicIntent; on
        // failure the exception is logged and the callback gets false with no intent.
        if (task.isSuccessful) {
            val r = task.result?.data
            val intent = PGMusicIntent(r as Map<String, Any>)
            block.invoke(true, intent)
        } else {
            Log.d(TAG, "detectTextIntent failed: " + task.exception)
            block.invoke(false, null)
        }
    }

    /**
     * Internal Call implementation for tracking Firestore listeners.
     */
    private class ListenerHandle(
        private val registration: ListenerRegistration
    ) : Call {
        /**
         * Removing the registration stops further snapshot callbacks for the document.
         */
        override fun cancel() {
            registration.remove()
        }
    }
}
