/*
 * Part of the backend stand-in (see BackendServer): the song search of SongDataAPI. The songs are the
 * collection /api/songs (POST a song to add it: vid, title, thumbnail, duration in ms, chords as one
 * "C, Am" string); a search answers those whose title or artist holds each word of the query, ignoring case, as the
 * videoList that SongDataAPI reads. GET /complete/search?q= suggests the titles of those songs that hold
 * the query, ignoring case, as the reply SongDataAPI.suggest cuts its list from: [query, [[title, 0], ...], {}].
 * GET /api/songs/{prefix}{vid} answers the chord analysis that MIRService.getChord reads: the chords given for
 * that song, spread evenly over its duration, in seconds, with its bpm when one was posted. It analyses no audio:
 * for a song it doesn't keep it answers 404 (not analysed yet) and records the analysis as failed in the
 * Firestore document (/firestore/songs/{prefix}{vid}, analyzed_error) that the app then watches.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.song.SongDataAPI

object SongRoutes : BackendServer.RouteSet {
    private const val SONGS = "/api/songs"

    override fun install(server: BackendServer) {
        server.route("GET", "/api/search/{vendor}") { call ->
            val words = call.query["q"].orEmpty().split(' ').filter { it.isNotBlank() }
            val found = JsonArray()
            server.store.collection(SONGS)
                .filter { song ->
                    words.all { word ->
                        listOf("title", "artist").any { key -> song.get(key)?.asString?.contains(word, ignoreCase = true) == true }
                    }
                }
                .forEach(found::add)
            BackendServer.Reply.json(JsonObject().apply { add("videoList", found) })
        }
        server.route("GET", "$SONGS/{songId}") { call ->
            val songId = call.params["songId"]
            val song = server.store.collection(SONGS).firstOrNull { song ->
                SongDataAPI.VideoType.values().any { it.prefix + song.get("vid")?.asString == songId }
            }
            if (song == null) {
                server.store.put("/firestore/songs/$songId", JsonObject().apply { addProperty("analyzed_error", "No song $songId to analyse") })
                return@route BackendServer.Reply.json(mapOf("message" to "not analysed"), 404)
            }
            val names = song.get("chords")?.asString.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val span = (song.get("duration")?.asDouble ?: 0.0) / 1000 / names.size.coerceAtLeast(1)
            val chords = JsonArray()
            names.forEachIndexed { i, name ->
                chords.add(JsonObject().apply { addProperty("chord", name); addProperty("startTime", i * span); addProperty("endTime", (i + 1) * span) })
            }
            BackendServer.Reply.json(JsonObject().apply { add("chords", chords); song.get("bpm")?.let { add("bpm", it) } })
        }
        server.route("GET", "/complete/search") { call ->
            val query = call.query["q"].orEmpty()
            val titles = JsonArray()
            server.store.collection(SONGS).mapNotNull { it.get("title")?.asString }
                .filter { query.isNotBlank() && it.contains(query.trim(), ignoreCase = true) }
                .forEach { titles.add(JsonArray().apply { add(it); add(0) }) }
            BackendServer.Reply.json(JsonArray().apply { add(query); add(titles); add(JsonObject()) })
        }
    }
}
