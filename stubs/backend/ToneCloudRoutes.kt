/*
 * Part of the backend stand-in (see BackendServer): the tone cloud of PGEvreTia. Presets are the
 * collection /v2/preset, keyed "_id". Lists filter by keyword (name, description, tags), category, tag
 * and signal chain type, sort (popular: likes, alphabet: name, latest: created_on) and page
 * (page from 1, 0 read as 1; page_size). Upload keeps a preset as the signed-in user's; download counts; like and
 * unlike keep who likes what; its creator edits or deletes it; a preset's share link is its address.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Keeps presets and likes in the store that install saves, so preset, view and list need install
 * first. Likes are separate (preset, user) records: view answers a copy of the preset with
 * num_likes and user_liked counted from them on each call, and popular order sorts on that count.
 * Liking and unliking first drop the caller's like for the preset and a POST then adds one, so a
 * user counts at most once. A list applies every filter given, then pages: page 3 with page_size
 * 10 answers sorted items 20 to 29, and any negative page is also read as 1. Uploads drop any sent
 * _id and set creator, a UTC creation time and zero downloads; edits keep only name, description,
 * category and tags. A multipart field becomes JSON only when it parses to an object or array;
 * otherwise it stays text.
 */
object ToneCloudRoutes : BackendServer.RouteSet {
    const val PRESETS = "/v2/preset"
    private const val LIKES = "/v2/preset_likes"
    private lateinit var store: BackendServer.Store

    fun preset(id: String): JsonObject? = store.find(PRESETS, id, "_id")

    private fun text(preset: JsonObject, key: String) = preset.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    fun tags(preset: JsonObject): List<String> =
        preset.getAsJsonArray("tags")?.mapNotNull { it.takeIf { t -> t.isJsonPrimitive }?.asString }.orEmpty()

    private fun likers(id: String) = store.collection(LIKES).filter { it.get("preset_id").asString == id }

    /** The preset as the app reads it: its like count and whether the caller likes it. */
    fun view(preset: JsonObject, userId: String?): JsonObject = preset.deepCopy().apply {
        val id = text(preset, "_id")
        addProperty("num_likes", likers(id).size)
        addProperty("user_liked", userId != null && likers(id).any { it.get("user_id").asString == userId })
    }

    fun list(call: BackendServer.Call, presets: List<JsonObject>): BackendServer.Reply {
        val q = call.query
        val userId = AccountRoutes.userOf(call)?.get("id")?.asString
        val keyword = q["keyword"]?.takeIf { it.isNotBlank() }
        val chosen = presets.filter { p ->
            (q["category"] == null || text(p, "category").equals(q["category"], ignoreCase = true)) &&
                (q["tag"] == null || tags(p).any { it.equals(q["tag"], ignoreCase = true) }) &&
                (q["signal_chain_type"] == null || text(p, "signal_chain_type") == q["signal_chain_type"]) &&
                (keyword == null || (listOf(text(p, "name"), text(p, "description")) + tags(p)).any { it.contains(keyword, ignoreCase = true) })
        }.map { view(it, userId) }
        val sorted = when (q["order"]) {
            "alphabet" -> chosen.sortedBy { text(it, "name").lowercase() }
            "latest" -> chosen.sortedByDescending { text(it, "created_on") }
            else -> chosen.sortedByDescending { it.get("num_likes").asInt }
        }
        val size = q["page_size"]?.toIntOrNull() ?: 20
        val page = maxOf(1, q["page"]?.toIntOrNull() ?: 1)
        return BackendServer.Reply.json(JsonArray().apply { sorted.drop((page - 1) * size).take(size).forEach(::add) })
    }

    /** A JSON body, or the fields of a multipart form (a field holding JSON is read as JSON). */
    private fun uploaded(call: BackendServer.Call): JsonObject {
        if (call.headers["content-type"]?.startsWith("multipart/") != true) return call.json().asJsonObject
        val result = JsonObject()
        Regex("name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", RegexOption.DOT_MATCHES_ALL)
            .findAll(call.body).forEach { m ->
                val value = m.groupValues[2]
                result.add(m.groupValues[1], runCatching { JsonParser.parseString(value) }.getOrNull()?.takeIf { !it.isJsonPrimitive }
                    ?: com.google.gson.JsonPrimitive(value))
            }
        return result
    }

    override fun install(server: BackendServer) {
        store = server.store
        fun userId(call: BackendServer.Call) = AccountRoutes.userOf(call)?.get("id")?.asString

        server.route("GET", PRESETS) { list(it, store.collection(PRESETS)) }
        // The share link of a preset (SyncApi.encode): the link opens the preset by its id.
        server.route("POST", "/encode") { call ->
            val id = call.query["preset"].orEmpty()
            preset(id) ?: return@route BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
            val url = "https://${server.address}$PRESETS/$id"
            BackendServer.Reply.json(mapOf("id" to id, "code" to id, "url" to url, "longUrl" to url))
        }
        server.route("GET", "/v3/preset") { list(it, store.collection(PRESETS)) }
        server.route("GET", "/api/presets") { list(it, store.collection(PRESETS)) }
        server.route("GET", "/v2/search_presets_by_tags") { list(it, store.collection(PRESETS)) }
        server.route("GET", "/v2/featured_preset/{list}") { call ->
            list(call, store.collection(PRESETS).filter { it.get("is_featured")?.asBoolean == true })
        }
        server.route("GET", "/v2/user_create") { call ->
            val me = userId(call) ?: return@route BackendServer.Reply.json(mapOf("message" to "not signed in"), 401)
            list(call, store.collection(PRESETS).filter { text(it, "creator_id") == me })
        }
        server.route("GET", "/v2/user_create/{user}") { call ->
            list(call, store.collection(PRESETS).filter { text(it, "creator_id") == call.params["user"] })
        }
        server.route("GET", "/v2/user_like") { call ->
            val me = userId(call) ?: return@route BackendServer.Reply.json(mapOf("message" to "not signed in"), 401)
            val liked = store.collection(LIKES).filter { it.get("user_id").asString == me }.map { it.get("preset_id").asString }
            list(call, store.collection(PRESETS).filter { text(it, "_id") in liked })
        }
        server.route("GET", "$PRESETS/{id}") { call ->
            preset(call.params["id"]!!)?.let { BackendServer.Reply.json(view(it, userId(call))) }
                ?: BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
        }
        server.route("POST", PRESETS) { call ->
            val me = userId(call) ?: return@route BackendServer.Reply.json(mapOf("message" to "not signed in"), 401)
            val preset = uploaded(call).apply {
                remove("_id")
                addProperty("creator_id", me)
                addProperty("created_on", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
                addProperty("num_downloads", 0)
            }
            BackendServer.Reply.json(view(store.add(PRESETS, preset, "_id"), me))
        }
        server.route("POST", "/v2/preset_download/{id}") { call ->
            val preset = preset(call.params["id"]!!) ?: return@route BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
            preset.addProperty("num_downloads", (preset.get("num_downloads")?.asInt ?: 0) + 1)
            // The app reads the downloaded preset under "data".
            BackendServer.Reply.json(mapOf("data" to view(preset, userId(call))))
        }
        // The owner edits (name, description, category, tags) or deletes a preset.
        for (method in listOf("PUT", "DELETE")) {
            server.route(method, "$PRESETS/{id}") { call ->
                val me = userId(call) ?: return@route BackendServer.Reply.json(mapOf("message" to "not signed in"), 401)
                val preset = preset(call.params["id"]!!) ?: return@route BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
                if (text(preset, "creator_id") != me) return@route BackendServer.Reply.json(mapOf("message" to "not the creator"), 403)
                if (method == "DELETE") {
                    store.collection(PRESETS).remove(preset)
                    return@route BackendServer.Reply.empty(200) // the app reads a 204's absent body as a failure
                }
                uploaded(call).entrySet().filter { it.key in listOf("name", "description", "category", "tags") }
                    .forEach { (key, value) -> preset.add(key, value) }
                BackendServer.Reply.json(view(preset, me))
            }
        }
        for (method in listOf("POST", "DELETE")) {
            server.route(method, "/v2/preset_like/{id}") { call ->
                val me = userId(call) ?: return@route BackendServer.Reply.json(mapOf("message" to "not signed in"), 401)
                val preset = preset(call.params["id"]!!) ?: return@route BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
                val id = text(preset, "_id")
                store.collection(LIKES).removeIf { it.get("preset_id").asString == id && it.get("user_id").asString == me }
                if (method == "POST") store.add(LIKES, JsonObject().apply { addProperty("preset_id", id); addProperty("user_id", me) })
                BackendServer.Reply.json(view(preset, me))
            }
        }
    }
}
