/*
 * Stand-in for the app's HTTP backends (accounts, tone cloud, profiles and follows, songs, jams, AI
 * assistant, backups, news, purchases): one small HTTPS server on 127.0.0.1, on a free port. start()
 * points AppConfig's host setting at it and makes this JVM trust its certificate, which it makes anew.
 *
 * Without a route of its own, a path is a document store: POST adds the JSON body to the collection at
 * that path (with an "id" when it has none) and answers it; GET answers a stored document, the
 * collection as an array, or the member of the parent collection whose id is the last segment; PUT
 * stores, PATCH merges, DELETE removes. A part adds its endpoints as an object of RouteSet, listed in
 * ROUTE_SETS below, whose routes answer in the shapes its API classes read, keeping their data in store.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevik.spark.utilities.AppConfig
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection

object BackendServer {
    /** The route sets of the parts; each installs its own routes. */
    private val ROUTE_SETS: List<RouteSet> = listOf(IapRoutes, NewsRoutes, SongRoutes, MusicRoutes, AccountRoutes, ToneCloudRoutes, ProfileRoutes, SymeToRoutes, BankRoutes, HardwareRoutes, AiJamRoutes, JamRoutes, DropboxRoutes)

    interface RouteSet {
        fun install(server: BackendServer)
    }

    class Call(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
        val params: Map<String, String>,
        /** The body as sent, for binary uploads (multipart files). */
        val bytes: ByteArray = body.toByteArray(),
    ) {
        fun json(): JsonElement = if (body.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(body)

        /** The parts of a multipart form, by name. */
        fun parts(): Map<String, Part> {
            val boundary = headers["content-type"]?.substringAfter("boundary=", "")?.trim('"').orEmpty()
            if (boundary.isEmpty()) return emptyMap()
            // One char a byte, so that each part's bytes come back whole.
            return String(bytes, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).mapNotNull { chunk ->
                val head = chunk.substringBefore("\r\n\r\n")
                val name = Regex("; name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
                val content = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                name to Part(Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1), content)
            }.toMap()
        }
    }

    /** A part of a multipart form. */
    class Part(val fileName: String?, val bytes: ByteArray) {
        val text get() = bytes.toString(Charsets.UTF_8)
    }

    class Reply(
        val status: Int, val body: String, val contentType: String = "application/json", val headers: Map<String, String> = emptyMap(),
        /** The body as sent: a binary reply (a file) gives it in place of the text. */
        val bytes: ByteArray = body.toByteArray(),
    ) {
        companion object {
            fun json(value: Any?, status: Int = 200) =
                Reply(status, if (value is JsonElement) value.toString() else Gson().toJson(value))

            fun empty(status: Int = 204) = Reply(status, "")
        }
    }

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()
    val store = Store()
    private var server: HttpsServer? = null

    /** host:port of the running server. */
    var address: String = ""
        private set

    /** A route for method and path; a segment written {name} matches any one segment, read as params[name]. */
    fun route(method: String, path: String, handler: (Call) -> Reply) {
        val names = mutableListOf<String>()
        val regex = path.trimEnd('/').split('/').joinToString("/") { segment ->
            if (segment.startsWith("{") && segment.endsWith("}")) {
                names.add(segment.substring(1, segment.length - 1))
                "([^/]+)"
            } else {
                Regex.escape(segment)
            }
        }
        routes.add(Route(method.uppercase(), Regex(regex), names, handler))
    }

    @Synchronized
    fun start(): String {
        if (server != null) return address
        ROUTE_SETS.forEach { it.install(this) }
        val certificate = HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("localhost")
            .build()
        val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        trust(certificate)
        val https = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        https.httpsConfigurator = HttpsConfigurator(serverCertificates.sslContext())
        https.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "backend").apply { isDaemon = true } }
        https.createContext("/") { exchange -> answer(exchange) }
        https.start()
        server = https
        address = "127.0.0.1:${https.address.port}"
        AppConfig.hostOverride = address
        return address
    }

    /** Forgets all that was posted, so that each test begins with an empty backend. */
    fun reset() = store.clear()

    private fun trust(certificate: HeldCertificate) {
        val trustStore = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("backend", certificate.certificate)
        }
        val file = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trustStore.store(it, "backend".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "backend")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val clientCertificates = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
    }

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.trimEnd('/').ifEmpty { "/" }
            val raw = exchange.requestBody.readBytes()
            val body = raw.toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
            val method = exchange.requestMethod.uppercase()
            val route = routes.firstOrNull { it.method == method && it.pattern.matches(path) }
            val params = route?.let { r ->
                r.names.zip(r.pattern.matchEntire(path)!!.groupValues.drop(1).map { decode(it) }).toMap()
            }.orEmpty()
            val call = Call(method, decode(path), query(exchange.requestURI.rawQuery), headers, body, params, raw)
            route?.handler?.invoke(call) ?: store.answer(call)
        } catch (e: Exception) {
            Reply.json(mapOf("message" to e.toString()), 500)
        }
        val bytes = reply.bytes
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        // The reply's header names go out as written (Headers.add would capitalise them, and Dropbox's SDK
        // reads its download's "dropbox-api-result" as is).
        @Suppress("UNCHECKED_CAST")
        val sent = Headers::class.java.getDeclaredField("map").apply { isAccessible = true }.get(exchange.responseHeaders) as MutableMap<String, List<String>>
        reply.headers.forEach { (name, value) -> sent[name] = listOf(value) }
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            decode(key) to decode(value)
        }

    /** Documents and collections of JSON, keyed by path. */
    class Store {
        private val documents = mutableMapOf<String, JsonElement>()
        private val collections = mutableMapOf<String, MutableList<JsonObject>>()
        private var nextId = 1

        @Synchronized
        fun clear() {
            documents.clear()
            collections.clear()
        }

        @Synchronized
        fun collection(path: String): MutableList<JsonObject> = collections.getOrPut(path) { mutableListOf() }

        /** Adds item to the collection at path, giving it an id (under idKey) when it has none. */
        @Synchronized
        fun add(path: String, item: JsonObject, idKey: String = "id"): JsonObject {
            if (!item.has(idKey)) item.addProperty(idKey, (nextId++).toString())
            collection(path).add(item)
            return item
        }

        @Synchronized
        fun find(path: String, id: String, idKey: String = "id"): JsonObject? =
            collections[path]?.firstOrNull { it.get(idKey)?.takeIf { v -> v.isJsonPrimitive }?.asString == id }

        @Synchronized
        fun put(path: String, value: JsonElement) {
            documents[path] = value
        }

        @Synchronized
        fun get(path: String): JsonElement? = documents[path]

        @Synchronized
        fun answer(call: Call): Reply {
            val parent = call.path.substringBeforeLast('/')
            val id = call.path.substringAfterLast('/')
            val member = find(parent, id)
            return when (call.method) {
                "POST" -> Reply.json(add(call.path, call.json().asJsonObject), 201)
                "PUT" -> {
                    val value = call.json()
                    if (member != null && value is JsonObject) {
                        collection(parent)[collection(parent).indexOf(member)] = value.also { it.addProperty("id", id) }
                    } else {
                        documents[call.path] = value
                    }
                    Reply.json(value)
                }
                "PATCH" -> {
                    val target = member ?: (documents.getOrPut(call.path) { JsonObject() } as JsonObject)
                    call.json().asJsonObject.entrySet().forEach { (key, value) -> target.add(key, value) }
                    Reply.json(target)
                }
                "DELETE" -> {
                    val removed = documents.remove(call.path) ?: collections.remove(call.path)
                        ?: member?.also { collection(parent).remove(it) }
                    if (removed == null) Reply.json(mapOf("message" to "not found"), 404) else Reply.empty()
                }
                else -> documents[call.path]?.let { Reply.json(it) }
                    ?: collections[call.path]?.let { Reply.json(JsonArray().apply { it.forEach(::add) }) }
                    ?: member?.let { Reply.json(it) }
                    ?: Reply.json(mapOf("message" to "not found"), 404)
            }
        }
    }
}
