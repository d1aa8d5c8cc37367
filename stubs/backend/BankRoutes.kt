/*
 * Part of the backend stand-in (see BackendServer): the tone-backup banks and snapshots of BankApi. The
 * LIVE banks (with their presets) are what the app uploads; a snapshot keeps a copy of them, and a
 * restore puts a snapshot's copy back as LIVE, first keeping the LIVE banks as a pre-restore snapshot.
 * Answers use the envelope {"status", "data"} that the app's bank DTOs read.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant

object BankRoutes : BackendServer.RouteSet {
    private const val BANKS = "/v2/banks"
    private const val SNAPSHOTS = "/v2/bank_snapshots"

    override fun install(server: BackendServer) {
        val store = server.store

        fun ok(data: Any?, status: Int = 200) =
            BackendServer.Reply.json(JsonObject().apply {
                addProperty("status", "ok")
                add("data", if (data is JsonElement) data else Gson().toJsonTree(data))
            }, status)

        fun notFound() = BackendServer.Reply.json(mapOf("message" to "not found"), 404)
        fun presetsOf(bankId: String) = store.collection("$BANKS/$bankId/presets")
        fun live(presetFor: String?) = store.collection(BANKS).filter { presetFor == null || it.get("preset_for")?.asString == presetFor }

        fun removeBank(bank: JsonObject) {
            store.collection(BANKS).remove(bank)
            presetsOf(bank.get("_id").asString).clear()
        }

        // The LIVE banks of presetFor, each with its presets, as a snapshot keeps them.
        fun copyOfLive(presetFor: String?) = JsonArray().apply {
            live(presetFor).forEach { bank ->
                add(bank.deepCopy().apply {
                    add("presets", JsonArray().apply { presetsOf(bank.get("_id").asString).forEach { add(it.deepCopy()) } })
                })
            }
        }

        fun snapshot(presetFor: String?, trigger: String, note: String?): JsonObject {
            val content = copyOfLive(presetFor)
            val meta = store.add(SNAPSHOTS, JsonObject().apply {
                addProperty("preset_for", presetFor)
                addProperty("trigger", trigger)
                addProperty("note", note)
                addProperty("status", "ready")
                addProperty("storage", "server")
                addProperty("bank_count", content.size())
                addProperty("preset_count", content.sumOf { it.asJsonObject.getAsJsonArray("presets").size() })
                addProperty("created_at", Instant.now().toString())
            }, "_id")
            store.put("$SNAPSHOTS/${meta.get("_id").asString}/content", content)
            return meta
        }

        server.route("GET", BANKS) { call -> ok(JsonArray().apply { live(call.query["preset_for"]).forEach(::add) }) }
        server.route("POST", BANKS) { call ->
            val body = call.json().asJsonObject
            BackendServer.Reply.json(store.add(BANKS, JsonObject().apply {
                add("name", body.get("name"))
                add("preset_for", body.get("preset_for"))
                add("signal_chain_type", body.get("signal_chain_type"))
                add("description", body.get("description"))
            }, "_id"))
        }
        server.route("DELETE", "$BANKS/{id}") { call ->
            val bank = store.find(BANKS, call.params.getValue("id"), "_id") ?: return@route notFound()
            removeBank(bank)
            BackendServer.Reply.json(JsonObject())
        }
        server.route("GET", "$BANKS/{id}/presets") { call ->
            ok(JsonArray().apply {
                presetsOf(call.params.getValue("id")).forEach { add(JsonObject().apply { add("_id", it.get("_id")); add("name", it.get("name")) }) }
            })
        }
        server.route("POST", "$BANKS/{id}/presets") { call ->
            val bankId = call.params.getValue("id")
            if (store.find(BANKS, bankId, "_id") == null) return@route notFound()
            store.add("$BANKS/$bankId/presets", call.json().asJsonObject, "_id")
            BackendServer.Reply.json(JsonObject())
        }
        server.route("GET", "$BANKS/{id}/presets/data") { call ->
            val ids = call.query["ids"].orEmpty().split(',').filter { it.isNotEmpty() }
            BackendServer.Reply.json(JsonObject().apply {
                add("list", JsonArray().apply { presetsOf(call.params.getValue("id")).filter { it.get("_id").asString in ids }.forEach(::add) })
            })
        }

        server.route("GET", SNAPSHOTS) { call ->
            val filters = listOf("trigger", "status", "storage").mapNotNull { key -> call.query[key]?.let { key to it } }
            val found = store.collection(SNAPSHOTS)
                .filter { s -> call.query["preset_for"].let { it == null || s.get("preset_for")?.asString == it } }
                .filter { s -> filters.all { (key, value) -> s.get(key)?.asString == value } }
                .reversed()
                .take(call.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE)
            ok(JsonObject().apply { add("snapshots", JsonArray().apply { found.forEach(::add) }) })
        }
        server.route("POST", SNAPSHOTS) { call ->
            val body = call.json().asJsonObject
            ok(snapshot(body.get("preset_for")?.asString, "manual", body.get("note")?.takeUnless { it.isJsonNull }?.asString), 202)
        }
        server.route("GET", "$SNAPSHOTS/{id}") { call ->
            store.find(SNAPSHOTS, call.params.getValue("id"), "_id")?.let { ok(it) } ?: notFound()
        }
        server.route("PATCH", "$SNAPSHOTS/{id}") { call ->
            val meta = store.find(SNAPSHOTS, call.params.getValue("id"), "_id") ?: return@route notFound()
            meta.add("note", call.json().asJsonObject.get("note"))
            ok(meta)
        }
        server.route("DELETE", "$SNAPSHOTS/{id}") { call ->
            val meta = store.find(SNAPSHOTS, call.params.getValue("id"), "_id") ?: return@route notFound()
            store.collection(SNAPSHOTS).remove(meta)
            ok(JsonObject())
        }
        server.route("POST", "$SNAPSHOTS/{id}/restore") { call ->
            val id = call.params.getValue("id")
            val meta = store.find(SNAPSHOTS, id, "_id") ?: return@route notFound()
            val body = call.json().takeIf { it.isJsonObject }?.asJsonObject
            val presetFor = meta.get("preset_for")?.takeUnless { it.isJsonNull }?.asString
            val content = store.get("$SNAPSHOTS/$id/content")?.asJsonArray ?: JsonArray()
            val dryRun = body?.get("dry_run")?.takeUnless { it.isJsonNull }?.asBoolean == true
            val preRestore = if (dryRun) null else snapshot(presetFor, "pre_restore", null)
            if (!dryRun) {
                live(presetFor).forEach(::removeBank)
                content.forEach { saved ->
                    val bank = saved.asJsonObject.deepCopy()
                    val presets = bank.remove("presets").asJsonArray
                    store.add(BANKS, bank, "_id")
                    presets.forEach { presetsOf(bank.get("_id").asString).add(it.asJsonObject.deepCopy()) }
                }
            }
            ok(JsonObject().apply {
                addProperty("pre_restore_snapshot_id", preRestore?.get("_id")?.asString)
                addProperty("mode", body?.get("mode")?.asString ?: "overwrite")
                addProperty("banks_restored", content.size())
                addProperty("presets_restored", content.sumOf { it.asJsonObject.getAsJsonArray("presets").size() })
            })
        }
    }
}
