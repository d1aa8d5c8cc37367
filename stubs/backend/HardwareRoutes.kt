/*
 * Part of the backend stand-in (see BackendServer): hardware registration. A registration is an
 * amp's serial number held by an account (its sku as the app sends it); the ownership check tells a
 * signed-in user whether the serial is registered and whether they hold it.
 */
package backend

import com.google.gson.JsonObject

/**
 * Keeps serial-number registrations in the shared store, each with its sn, sku and owner's id, and
 * compares the owner with the user from AccountRoutes.userOf; registering a held serial answers
 * 409. install must run first, as it sets store.
 */
object HardwareRoutes : BackendServer.RouteSet {
    const val REGISTRATIONS = "/hw/registrations"
    private lateinit var store: BackendServer.Store

    private fun error(status: Int, message: String) = BackendServer.Reply.json(mapOf("message" to message), status)

    private fun registration(sn: String) = store.find(REGISTRATIONS, sn, "sn")

    private fun reply(data: JsonObject) = BackendServer.Reply.json(JsonObject().apply { add("data", data); addProperty("status", 200) })

    override fun install(server: BackendServer) {
        store = server.store
        server.route("GET", "/check_sn_is_registered/{serial_number}") { call ->
            reply(JsonObject().apply { addProperty("isRegistered", registration(call.params["serial_number"]!!) != null) })
        }
        server.route("GET", "/user/me/purchase-hw-products/ownership/{serial_number}") { call ->
            val user = AccountRoutes.userOf(call) ?: return@route error(401, "not signed in")
            val held = registration(call.params["serial_number"]!!)
            reply(JsonObject().apply {
                addProperty("isValid", true)
                addProperty("isDefaultSN", false)
                addProperty("isRegistered", held != null)
                addProperty("isHolder", held?.get("owner")?.asString == user.get("id").asString)
                held?.let { addProperty("recordId", it.get("id").asString); addProperty("sku", it.get("sku").asString) }
            })
        }
        server.route("POST", "/v2/user/me/purchase-hw-products/register") { call ->
            val user = AccountRoutes.userOf(call) ?: return@route error(401, "not signed in")
            val body = call.json().asJsonObject
            val sn = body.get("sn").asString
            if (registration(sn) != null) return@route error(409, "already registered")
            val held = store.add(REGISTRATIONS, JsonObject().apply {
                addProperty("sn", sn)
                addProperty("sku", body.get("sku")?.asString.orEmpty())
                addProperty("owner", user.get("id").asString)
            })
            reply(JsonObject().apply {
                addProperty("id", held.get("id").asString)
                addProperty("sn", sn)
                addProperty("sku", held.get("sku").asString)
                addProperty("isRegistered", true)
            })
        }
    }
}
