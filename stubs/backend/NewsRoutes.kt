/*
 * Part of the backend stand-in (see BackendServer): the news of IxbeVikApi. Items posted to /v1/news
 * are kept; a fetch answers them all, newest order left to the app, and an empty list when none is kept.
 */
package backend

import com.google.gson.JsonArray

object NewsRoutes : BackendServer.RouteSet {
    override fun install(server: BackendServer) {
        server.route("GET", "/v1/news") {
            BackendServer.Reply.json(JsonArray().apply { server.store.collection("/v1/news").forEach(::add) })
        }
    }
}
