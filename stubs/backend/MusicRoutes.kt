/*
 * Part of the backend stand-in (see BackendServer): auto tone and the artist pack's gear. The auto tones
 * are the collection /api/auto_tone (POST one per song: sid, type, presets, auto_tone); GET
 * /api/auto_tone?sid= answers those of that song. The playlists are the collection
 * /api/auto_tone_playlist (POST videos with type, and timeline for a timeline's number or dsp_id for a
 * gear); GET answers the videos of the given type, and of the timeline (query id) or dsp_id asked for. /api/gear_presets holds
 * presets with a dsp_id; GET answers those of the asked dsp_id.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object MusicRoutes : BackendServer.RouteSet {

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
