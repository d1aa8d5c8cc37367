/*
 * Part of the backend stand-in (see BackendServer): auto tone and the artist pack's gear. The auto tones
 * are the collection /api/auto_tone (POST one per song: sid, type, presets, auto_tone); GET
 * /api/auto_tone?sid= answers those of that song. The playlists are the collection
 * /api/auto_tone_playlist (POST videos with type, and timeline for a timeline's number or dsp_id for a
 * gear); GET answers the videos of the given type, and of the timeline (query id) or dsp_id asked for. /api/gear_presets holds
 * presets with a dsp_id; GET answers those of the asked dsp_id. The user's recently played songs: POST
 * /api/user/recently_played/{songId} puts that song of /api/songs first, GET answers them as one page,
 * DELETE forgets them. The saved songs likewise: POST /api/user/saved_songs/{songId}, GET as one page, DELETE
 * /api/user/saved_songs/{songId} and GET /api/user/is_song_saved/{songId}.
 * The music streaming service's library: GET /api/apple_music_token issues a developer token; the user's
 * playlists are the collection /v1/me/library/playlists (id, attributes.name, relationships.tracks.data
 * with each track's attributes); GET answers them as "data", and GET of one with include=tracks answers it
 * with its tracks, both only with an issued developer token and a user token.
 * The tones matched to songs: a tone cloud preset's "sids" lists its songs. GET
 * /v2/get_presets_by_songid/{songId} lists the presets of that song as the tone cloud lists presets; POST
 * /v2/assign_songid_to_preset (pid, sids) adds the songs to the preset, refusing a song it already has.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object MusicRoutes : BackendServer.RouteSet {
    private const val RECENTLY_PLAYED = "/api/user/recently_played"
    private const val SAVED_SONGS = "/api/user/saved_songs"
    private const val DEVELOPER_TOKENS = "/api/apple_music_token"
    private const val PLAYLISTS = "/v1/me/library/playlists"

    override fun install(server: BackendServer) {
        server.route("GET", "/api/auto_tone") { call ->
            server.answerWhere("/api/auto_tone", mapOf("sid" to call.query["sid"]))
        }
        server.route("GET", "/api/auto_tone_playlist") { call ->
            server.answerWhere(
                "/api/auto_tone_playlist",
                mapOf("type" to call.query["type"], "timeline" to call.query["id"], "dsp_id" to call.query["dsp_id"]),
            )
        }
        server.route("GET", "/api/gear_presets") { call ->
            server.answerWhere("/api/gear_presets", mapOf("dsp_id" to call.query["dsp_id"]))
        }
        server.route("POST", "/api/user/recently_played/{songId}") { call -> server.putFirst(RECENTLY_PLAYED, call.params["songId"]) }
        server.route("GET", "/api/user/recently_played") { _ -> server.page(RECENTLY_PLAYED) }
        server.route("DELETE", "/api/user/recently_played") { _ ->
            server.store.collection(RECENTLY_PLAYED).clear()
            BackendServer.Reply.empty(200) // the app reads a 204's absent body as a failure
        }
        server.route("POST", "/api/user/saved_songs/{songId}") { call -> server.putFirst(SAVED_SONGS, call.params["songId"]) }
        server.route("GET", "/api/user/saved_songs") { _ -> server.page(SAVED_SONGS) }
        server.route("DELETE", "/api/user/saved_songs/{songId}") { call ->
            server.store.collection(SAVED_SONGS).removeAll { it.get("sid")?.asString == call.params["songId"] }
            BackendServer.Reply.empty(200) // the app reads a 204's absent body as a failure
        }
        server.route("GET", "/api/user/is_song_saved/{songId}") { call ->
            BackendServer.Reply.json(mapOf("saved" to server.store.collection(SAVED_SONGS).any { it.get("sid")?.asString == call.params["songId"] }))
        }
        server.route("GET", "/v2/get_presets_by_songid/{songId}") { call ->
            ToneCloudRoutes.list(call, server.store.collection(ToneCloudRoutes.PRESETS).filter { songsOf(it).contains(call.params["songId"]) })
        }
        server.route("POST", "/v2/assign_songid_to_preset") { call ->
            val body = call.json().asJsonObject
            val preset = ToneCloudRoutes.preset(body.get("pid").asString)
                ?: return@route BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
            val asked = body.getAsJsonArray("sids").map { it.asString }
            if (asked.any { it in songsOf(preset) }) {
                return@route BackendServer.Reply.json(mapOf("errorCode" to "ASSIGN_DUPLICATED_MAPPING_DATA"), 400)
            }
            val songs = preset.getAsJsonArray("sids") ?: JsonArray().also { preset.add("sids", it) }
            asked.forEach(songs::add)
            BackendServer.Reply.json(JsonObject())
        }
        server.route("GET", DEVELOPER_TOKENS) { _ ->
            val token = server.store.add(DEVELOPER_TOKENS, JsonObject()).get("id").asString
            BackendServer.Reply(200, token, "text/plain")
        }
        server.route("GET", PLAYLISTS) { call ->
            server.library(call) {
                JsonArray().apply { store.collection(PLAYLISTS).forEach { add(it.deepCopy().apply { remove("relationships") }) } }
            }
        }
        server.route("GET", "$PLAYLISTS/{id}") { call ->
            server.library(call) {
                JsonArray().apply {
                    store.find(PLAYLISTS, call.params["id"].orEmpty())
                        ?.let { add(it.deepCopy().apply { if (call.query["include"] != "tracks") remove("relationships") }) }
                }
            }
        }
    }

    private fun songsOf(preset: JsonObject): List<String> = preset.getAsJsonArray("sids")?.map { it.asString }.orEmpty()

    /** The library's [data] as the service answers it, or 401 without an issued developer token and a user token. */
    private fun BackendServer.library(call: BackendServer.Call, data: BackendServer.() -> JsonArray): BackendServer.Reply {
        val developerToken = call.headers["authorization"].orEmpty().removePrefix("Bearer ")
        if (store.find(DEVELOPER_TOKENS, developerToken) == null || call.headers["music-user-token"].isNullOrEmpty()) {
            return BackendServer.Reply.json(mapOf("message" to "unauthorized"), 401)
        }
        return BackendServer.Reply.json(JsonObject().apply { add("data", data()) })
    }

    /** Puts that song of /api/songs first in the user's list at path (once), as a saved song. */
    private fun BackendServer.putFirst(path: String, id: String?): BackendServer.Reply {
        val song = store.collection("/api/songs").firstOrNull { it.get("vid")?.asString == id }
            ?: return BackendServer.Reply.json(mapOf("message" to "no such song"), 404)
        val list = store.collection(path)
        list.removeAll { it.get("sid")?.asString == id }
        list.add(0, JsonObject().apply {
            addProperty("sid", id)
            addProperty("vendor", "youtube")
            add("title", song.get("title"))
            add("imageUrl", song.get("thumbnail"))
            add("duration", song.get("duration"))
            add("chords", song.get("chords"))
        })
        return BackendServer.Reply.empty()
    }

    /** The user's list at path as one page. */
    private fun BackendServer.page(path: String): BackendServer.Reply {
        val songs = JsonArray().apply { store.collection(path).forEach(::add) }
        return BackendServer.Reply.json(JsonObject().apply {
            add("data", songs)
            addProperty("isEmpty", songs.size() == 0)
        })
    }

    /** The members of the collection at path whose fields hold each asked value; a value not asked for matches all. */
    private fun BackendServer.answerWhere(path: String, asked: Map<String, String?>): BackendServer.Reply {
        val found = JsonArray()
        store.collection(path)
            .filter { item: JsonObject ->
                asked.all { (key, value) -> value == null || item.get(key)?.asString == value }
            }
            .forEach(found::add)
        return BackendServer.Reply.json(found)
    }
}
