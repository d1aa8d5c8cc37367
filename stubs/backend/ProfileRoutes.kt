/*
 * Part of the backend stand-in (see BackendServer): profiles and follows. A profile is an account's
 * user (AccountRoutes) with its follow counts and preset count; follows are /accounts/follows (who
 * follows whom). Lists page by next_token (the offset of the next page, "" at the end).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Answers profile and follow routes from the store that install saves in store, so every helper
 * here needs install to have run first. Counts and follow flags are not kept: each reply rescans
 * the follow and preset collections. Following and unfollowing both first remove any matching
 * follower/followee pair, and a POST then adds one, so a pair is never stored twice. Deleting an
 * account also drops every follow it is on, on either side. Each list goes through page: with
 * nextToken 20 and limit 20 over 45 items it answers items 20 to 39 and next_token "40"; over 40
 * items next_token is empty.
 */
object ProfileRoutes : BackendServer.RouteSet {
    private const val USERS = "/accounts/users"
    private const val FOLLOWS = "/accounts/follows"
    private lateinit var store: BackendServer.Store

    private fun error(status: Int, message: String) = BackendServer.Reply.json(mapOf("message" to message), status)

    private fun id(user: JsonObject) = user.get("id").asString

    private fun text(user: JsonObject, key: String) = user.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun following(userId: String) = store.collection(FOLLOWS).filter { it.get("follower").asString == userId }.map { it.get("followee").asString }

    private fun followers(userId: String) = store.collection(FOLLOWS).filter { it.get("followee").asString == userId }.map { it.get("follower").asString }

    private fun presetCount(userId: String) = store.collection(ToneCloudRoutes.PRESETS).count { it.get("creator_id")?.asString == userId }

    private fun profile(user: JsonObject, me: String?) = JsonObject().apply {
        add("data", JsonObject().apply {
            addProperty("user_id", id(user))
            listOf("email", "full_name", "website_url", "description", "profile_image_url").forEach { addProperty(it, text(user, it)) }
            add("followSummary", JsonObject().apply {
                add("spark", JsonObject().apply {
                    addProperty("follower", followers(id(user)).size)
                    addProperty("following", following(id(user)).size)
                    addProperty("followed", me != null && me in followers(id(user)))
                })
            })
            add("presetData", JsonObject().apply { add("spark", JsonObject().apply { addProperty("count", presetCount(id(user))) }) })
        })
    }

    /** One page of items from the offset in nextToken, with the next page's token. */
    private fun page(call: BackendServer.Call, items: List<JsonObject>): BackendServer.Reply {
        val from = call.query["nextToken"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val next = if (from + limit < items.size) (from + limit).toString() else ""
        return BackendServer.Reply.json(JsonObject().apply {
            add("data", JsonArray().apply { items.drop(from).take(limit).forEach(::add) })
            addProperty("count", items.size)
            addProperty("next_token", next)
        })
    }

    private fun users(call: BackendServer.Call, ids: List<String>, me: String): BackendServer.Reply =
        page(call, ids.mapNotNull { store.find(USERS, it) }.map { user ->
            JsonObject().apply {
                addProperty("user_id", id(user))
                addProperty("follow_platform", "spark")
                addProperty("followed", id(user) in following(me))
                addProperty("presetCount", presetCount(id(user)))
                addProperty("full_name", text(user, "full_name"))
                addProperty("profile_image_url", text(user, "profile_image_url"))
            }
        })

    override fun install(server: BackendServer) {
        store = server.store
        fun me(call: BackendServer.Call) = AccountRoutes.userOf(call)

        server.route("GET", "/user/me") { call ->
            me(call)?.let { BackendServer.Reply.json(profile(it, id(it))) } ?: error(401, "not signed in")
        }
        server.route("PATCH", "/user/me") { call ->
            val user = me(call) ?: return@route error(401, "not signed in")
            val body = call.json().asJsonObject
            listOf("full_name", "website_url", "description").forEach { key -> body.get(key)?.takeIf { !it.isJsonNull }?.let { user.add(key, it) } }
            body.get("avatar")?.takeIf { !it.isJsonNull }?.let { user.addProperty("profile_image_url", "data:image/jpeg;base64," + it.asString) }
            BackendServer.Reply.json(profile(user, id(user)))
        }
        server.route("GET", "/user/{user_id}") { call ->
            store.find(USERS, call.params["user_id"]!!)?.let { BackendServer.Reply.json(profile(it, me(call)?.let(::id))) }
                ?: error(404, "no such user")
        }
        server.route("DELETE", "/v2/user/{user_id}") { call ->
            val user = me(call) ?: return@route error(401, "not signed in")
            if (id(user) != call.params["user_id"]) return@route error(403, "not your account")
            store.collection(USERS).remove(user)
            store.collection(FOLLOWS).removeIf { it.get("follower").asString == id(user) || it.get("followee").asString == id(user) }
            BackendServer.Reply.empty(200)
        }
        for (method in listOf("POST", "DELETE")) {
            server.route(method, "/v3/follow/user/{user_id}") { call ->
                val user = me(call) ?: return@route error(401, "not signed in")
                val other = call.params["user_id"]!!
                if (store.find(USERS, other) == null || other == id(user)) return@route error(404, "no such user")
                store.collection(FOLLOWS).removeIf { it.get("follower").asString == id(user) && it.get("followee").asString == other }
                if (method == "POST") store.add(FOLLOWS, JsonObject().apply { addProperty("follower", id(user)); addProperty("followee", other) })
                BackendServer.Reply.json(mapOf("success" to true))
            }
        }
        server.route("GET", "/v3/user/following") { call -> me(call)?.let { users(call, following(id(it)), id(it)) } ?: error(401, "not signed in") }
        server.route("GET", "/v3/user/follower") { call -> me(call)?.let { users(call, followers(id(it)), id(it)) } ?: error(401, "not signed in") }
        server.route("GET", "/v3/user/{user_id}/following") { call ->
            me(call)?.let { users(call, following(call.params["user_id"]!!), id(it)) } ?: error(401, "not signed in")
        }
        server.route("GET", "/v3/user/{user_id}/follower") { call ->
            me(call)?.let { users(call, followers(call.params["user_id"]!!), id(it)) } ?: error(401, "not signed in")
        }
        server.route("GET", "/v3/search/user") { call ->
            val user = me(call) ?: return@route error(401, "not signed in")
            val keyword = call.query["keyword"].orEmpty()
            users(call, store.collection(USERS).filter { text(it, "full_name").contains(keyword, ignoreCase = true) && it != user }.map(::id), id(user))
        }
        server.route("GET", "/v3/user/following/presets") { call ->
            val user = me(call) ?: return@route error(401, "not signed in")
            val creators = following(id(user))
            val presets = store.collection(ToneCloudRoutes.PRESETS).filter { it.get("creator_id")?.asString in creators }
                .filter { p -> call.query["signal_chain_type"].let { it == null || it == "all" || p.get("signal_chain_type")?.asString == it } }
                .map { ToneCloudRoutes.view(it, id(user)) }
            val sorted = when (call.query["sortBy"]) {
                "alphabet" -> presets.sortedBy { it.get("name")?.asString.orEmpty().lowercase() }
                "latest" -> presets.sortedByDescending { it.get("created_on")?.asString.orEmpty() }
                else -> presets.sortedByDescending { it.get("num_likes").asInt }
            }
            page(call, sorted)
        }
    }
}
