/*
 * Part of the backend stand-in (see BackendServer): the in-app purchase licences of IapApi. A licence is
 * granted only for a product that Play reports bought (the billing stand-in, where only a test's own call
 * buys), as the real backend checks each purchase with Play.
 */
package backend

import com.android.billingclient.api.PlayStore
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Grants one licence per asked iap id that PlayStore.isPurchased reports and that has no licence
 * yet, under main_product ("spark" when absent). Grants and GETs answer the licences of that
 * product, or all of them when none is asked for.
 */
object IapRoutes : BackendServer.RouteSet {
    private const val LICENSES = "/iap/licenses"

    override fun install(server: BackendServer) {
        val store = server.store

        fun licenses(mainProduct: String?) = JsonArray().apply {
            store.collection(LICENSES).filter { mainProduct == null || it.get("main_product")?.asString == mainProduct }
                .forEach(::add)
        }

        fun grant(call: BackendServer.Call): BackendServer.Reply {
            val body = call.json().asJsonObject
            val mainProduct = body.get("main_product")?.asString ?: "spark"
            body.getAsJsonArray("iap_ids")?.map { it.asString }.orEmpty()
                .filter { PlayStore.isPurchased(it) && store.find(LICENSES, it, "iap_id") == null }
                .forEach { iapId ->
                    store.add(LICENSES, JsonObject().apply {
                        addProperty("iap_id", iapId)
                        addProperty("main_product", mainProduct)
                        addProperty("source", body.get("source")?.asString ?: "android")
                        addProperty("display_name", iapId)
                        addProperty("category", "")
                        addProperty("user_id", "")
                        addProperty("created_on", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
                    }, "_id")
                }
            return BackendServer.Reply.json(licenses(mainProduct))
        }

        fun remove(iapIds: List<String>) =
            store.collection(LICENSES).removeIf { it.get("iap_id")?.asString in iapIds }

        server.route("POST", "/v3/iap") { grant(it) }
        server.route("POST", "/v3/activate_iap") { grant(it) }
        server.route("GET", "/v2/iap") { BackendServer.Reply.json(licenses(it.query["main_product"])) }
        server.route("POST", "/v2/refund_iap") { call ->
            remove(listOfNotNull(call.json().asJsonObject.get("iap_id")?.asString))
            BackendServer.Reply.empty(200)
        }
        server.route("POST", "/v2/deactivate_iap") { call ->
            remove(call.json().asJsonObject.getAsJsonArray("iap_ids")?.map { it.asString }.orEmpty())
            BackendServer.Reply.empty(200)
        }
    }
}
