/*
 * Part of the backend stand-in (see BackendServer): the song search of SongDataAPI. The songs are the
 * collection /api/songs (POST a song to add it: vid, title, thumbnail, duration in ms, chords as one
 * "C, Am" string); a search answers those whose title or artist holds each word of the query, ignoring case, as the
 * videoList that SongDataAPI reads.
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
    }
}
