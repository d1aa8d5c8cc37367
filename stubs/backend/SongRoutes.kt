/*
 * Part of the backend stand-in (see BackendServer): the song search of SongDataAPI. The songs are the
 * collection /api/songs (POST a song to add it: vid, title, thumbnail, duration in ms, chords as one
 * "C, Am" string); a search answers those whose title or artist holds each word of the query, ignoring case, as the
 * videoList that SongDataAPI reads. GET /complete/search?q= suggests the titles of those songs that hold
 * the query, ignoring case, as the reply SongDataAPI.suggest cuts its list from: [query, [[title, 0], ...], {}].
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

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
