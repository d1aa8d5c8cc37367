/*
 * Part of the backend stand-in (see BackendServer): the AI tone assistant of symeto.ApiClient. There is
 * no language model here: a prompt becomes a request whose result is the tone cloud's presets
 * (ToneCloudRoutes) ranked by how many of the prompt's words their name, description, category and
 * tags hold; "more like this" ranks them by the tags and category they share with the given preset.
 * Messages, requests and tracked actions are kept; the home screen's banner and playlists are the
 * document at /v2/ai/recommendation_prompts, as whoever runs the backend puts it there.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

/**
 * Turns each message into a set of distinct lowercase words of three or more letters or digits, so
 * "a warm, warm amp" gives {warm, amp}. A preset scores how many of those its own word set holds;
 * presets scoring zero are left out, equal scores keep store order, and for more like this the
 * reference preset itself scores zero. A request is stored already FINISHED with its result list
 * before its message is stored. Request lists keep the caller's requests, oldest first or newest
 * first for direction -1, cut to limit (100 by default).
 */
object SymeToRoutes : BackendServer.RouteSet {
    private const val MESSAGES = "/v2/ai/messages"
    private const val REQUESTS = "/v2/ai/requests"
    private lateinit var store: BackendServer.Store

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }.toSet()

    private fun describe(preset: JsonObject) = words(
        (listOf("name", "description", "category").map { preset.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asString.orEmpty() } +
            ToneCloudRoutes.tags(preset)).joinToString(" ")
    )

    /** The presets that score above zero, best first. */
    private fun rank(score: (JsonObject) -> Int) = store.collection(ToneCloudRoutes.PRESETS)
        .map { it to score(it) }.filter { it.second > 0 }.sortedByDescending { it.second }
        .map { it.first.get("_id").asString }

    private fun newRequest(input: String, userId: String?, presetIds: List<String>): JsonObject =
        store.add(REQUESTS, JsonObject().apply {
            addProperty("request_id", UUID.randomUUID().toString())
            addProperty("input", input)
            addProperty("user_id", userId.orEmpty())
            addProperty("created_time", System.currentTimeMillis())
            addProperty("status", "FINISHED")
            add("result_preset_list", JsonArray().apply { presetIds.forEach { id -> add(JsonObject().apply { addProperty("id", id) }) } })
        }, "request_id")

    override fun install(server: BackendServer) {
        store = server.store
        fun userId(call: BackendServer.Call) = AccountRoutes.userOf(call)?.get("id")?.asString

        server.route("POST", "/v2/ai/message") { call ->
            val input = call.json().asJsonObject.get("message")?.asString.orEmpty().trim()
            if (input.isEmpty()) {
                return@route BackendServer.Reply.json(mapOf("message_id" to "", "err_msg" to "Please describe the tone you want."))
            }
            val prompt = words(input)
            val request = newRequest(input, userId(call), rank { preset -> describe(preset).count { it in prompt } })
            val message = store.add(MESSAGES, JsonObject().apply {
                addProperty("message_id", UUID.randomUUID().toString())
                addProperty("input", input)
                addProperty("request_id", request.get("request_id").asString)
            }, "message_id")
            BackendServer.Reply.json(mapOf("message_id" to message.get("message_id").asString, "err_msg" to ""))
        }
        server.route("GET", "/v2/ai/message/{id}") { call ->
            store.find(MESSAGES, call.params["id"]!!, "message_id")?.let { BackendServer.Reply.json(it) }
                ?: BackendServer.Reply.json(mapOf("message" to "message not found"), 404)
        }
        server.route("GET", "/v2/ai/request/{id}") { call ->
            store.find(REQUESTS, call.params["id"]!!, "request_id")?.let { BackendServer.Reply.json(it) }
                ?: BackendServer.Reply.json(mapOf("message" to "request not found"), 404)
        }
        server.route("GET", "/v2/ai/request") { call ->
            val me = userId(call).orEmpty()
            val limit = call.query["limit"]?.toIntOrNull() ?: 100
            val mine = store.collection(REQUESTS).filter { it.get("user_id").asString == me }
                .sortedBy { it.get("created_time").asLong }
                .let { if (call.query["direction"] == "-1") it.reversed() else it }
            BackendServer.Reply.json(JsonArray().apply {
                mine.take(limit).forEach { request ->
                    val message = store.collection(MESSAGES).firstOrNull { it.get("request_id").asString == request.get("request_id").asString }
                    val first = request.getAsJsonArray("result_preset_list").firstOrNull()?.asJsonObject?.get("id")?.asString
                    add(JsonObject().apply {
                        addProperty("input", request.get("input").asString)
                        addProperty("message_id", message?.get("message_id")?.asString.orEmpty())
                        addProperty("thumbnailUrl", first?.let { ToneCloudRoutes.preset(it)?.get("thumb_url")?.asString }.orEmpty())
                    })
                }
            })
        }
        server.route("GET", "/v2/ai/preset/{id}") { call ->
            ToneCloudRoutes.preset(call.params["id"]!!)?.let { BackendServer.Reply.json(it) }
                ?: BackendServer.Reply.json(mapOf("message" to "preset not found"), 404)
        }
        server.route("POST", "/v2/ai/more_like_this") { call ->
            val body = call.json().asJsonObject
            val ref = ToneCloudRoutes.preset(body.get("preset_ref")?.asString.orEmpty())
                ?: return@route BackendServer.Reply.json(mapOf("request_id" to ""))
            val refWords = describe(ref)
            val refId = ref.get("_id").asString
            val request = newRequest("I want more presets like this one", userId(call),
                rank { preset -> if (preset.get("_id").asString == refId) 0 else describe(preset).count { it in refWords } })
            BackendServer.Reply.json(mapOf("request_id" to request.get("request_id").asString))
        }
        server.route("POST", "/v2/ai/action") { call ->
            store.add("/v2/ai/actions", call.json().asJsonObject)
            BackendServer.Reply.json(mapOf("data" to "ok", "errors" to "", "message" to "tracked"))
        }
    }
}
