/*
 * Part of the backend stand-in (see BackendServer): Dropbox, where the app backs up its presets
 * (DropboxRepositoryImpl, through Dropbox's served SDK, whose hosts the app points at the host
 * setting). The sign-in page (/1/connect, which the SDK's AuthActivity opens in the browser) signs in
 * the account that the user gives and sends the browser back to the app's db-<app key> scheme with a
 * code; /oauth2/token trades the code for a token of that account. With its token, the API keeps each
 * account's files: a folder's list, upload, download, delete, the space used, and the token's revocation.
 */
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID

object DropboxRoutes : BackendServer.RouteSet {
    private const val CODES = "/dropbox/codes"
    private const val TOKENS = "/dropbox/tokens"
    private const val FILES = "/dropbox/files"

    /** The space of each account, in bytes. */
    private const val ALLOCATED = 2L shl 30

    /** Dropbox's error: its tag, and for a path error the path's own tag. */
    private fun error(status: Int, tag: String, reason: String? = null) = BackendServer.Reply.json(JsonObject().apply {
        addProperty("error_summary", listOfNotNull(tag, reason).joinToString("/", postfix = "/"))
        add("error", JsonObject().apply {
            addProperty(".tag", tag)
            reason?.let { add(tag, JsonObject().apply { addProperty(".tag", it) }) }
        })
    }, status)

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    override fun install(server: BackendServer) {
        val store = server.store
        fun token(call: BackendServer.Call) = call.headers["authorization"]?.removePrefix("Bearer ")?.let { store.find(TOKENS, it, "token") }
        /** The files of the account whose token the call carries, or null. */
        fun files(call: BackendServer.Call) = token(call)?.let { store.collection("$FILES/${it.get("account").asString}") }
        /** The file at the path that the call names (in its body, or for content in its Dropbox-API-Arg header). */
        fun file(call: BackendServer.Call, files: List<JsonObject>): JsonObject? {
            val path = JsonParser.parseString(call.headers["dropbox-api-arg"] ?: call.body).asJsonObject.get("path").asString
            return files.firstOrNull { it.get("path_lower").asString == path.lowercase() }
        }
        /** A file's metadata, its tag first (as the SDK reads it). */
        fun metadata(file: JsonObject) = JsonObject().apply {
            addProperty(".tag", "file")
            file.entrySet().filter { it.key != "data" }.forEach { add(it.key, it.value) }
        }
        val unauthorized = error(401, "invalid_access_token")

        server.route("GET", "/1/connect") { call ->
            val account = call.query.getValue("account")
            val code = store.add(CODES, JsonObject().apply { addProperty("account", account) }).get("id").asString
            val answer = mapOf("oauth_token" to "oauth2code:", "oauth_token_secret" to code, "uid" to account, "state" to call.query.getValue("state"))
            val location = "db-${call.query["k"]}://1/connect?" + answer.entries.joinToString("&") { "${it.key}=${encode(it.value)}" }
            BackendServer.Reply(302, "", "text/plain", mapOf("Location" to location))
        }
        server.route("POST", "/oauth2/token") { call ->
            val form = call.body.split('&').associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val code = store.find(CODES, form["code"].orEmpty()) ?: return@route BackendServer.Reply.json(mapOf("error" to "invalid_grant"), 400)
            store.collection(CODES).remove(code)
            val account = code.get("account").asString
            val token = UUID.randomUUID().toString()
            store.add(TOKENS, JsonObject().apply { addProperty("token", token); addProperty("account", account) })
            // The SDK wants the token's lifetime; the stand-in keeps a token until it is revoked.
            BackendServer.Reply.json(mapOf("token_type" to "bearer", "access_token" to token, "expires_in" to 14400, "uid" to account, "account_id" to "dbid:$account"))
        }
        server.route("POST", "/2/files/list_folder") { call ->
            val files = files(call) ?: return@route unauthorized
            val folder = JsonParser.parseString(call.body).asJsonObject.get("path").asString.lowercase()
            val entries = files.filter { it.get("path_lower").asString.substringBeforeLast('/') == folder }.map(::metadata)
            BackendServer.Reply.json(mapOf("entries" to entries, "cursor" to "$folder/", "has_more" to false))
        }
        server.route("POST", "/2/files/upload") { call ->
            val files = files(call) ?: return@route unauthorized
            val path = JsonParser.parseString(call.headers["dropbox-api-arg"]).asJsonObject.get("path").asString
            file(call, files)?.let { files.remove(it) }
            val now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
            val file = JsonObject().apply {
                addProperty("name", path.substringAfterLast('/'))
                addProperty("id", "id:" + UUID.randomUUID())
                addProperty("client_modified", now)
                addProperty("server_modified", now)
                addProperty("rev", UUID.randomUUID().toString().replace("-", ""))
                addProperty("size", call.bytes.size)
                addProperty("path_lower", path.lowercase())
                addProperty("path_display", path)
                addProperty("data", Base64.getEncoder().encodeToString(call.bytes))
            }
            files.add(file)
            BackendServer.Reply.json(metadata(file))
        }
        server.route("POST", "/2/files/download") { call ->
            val file = file(call, files(call) ?: return@route unauthorized) ?: return@route error(409, "path", "not_found")
            BackendServer.Reply(200, "", "application/octet-stream", mapOf("dropbox-api-result" to metadata(file).toString()),
                Base64.getDecoder().decode(file.get("data").asString))
        }
        server.route("POST", "/2/files/delete") { call ->
            val files = files(call) ?: return@route unauthorized
            val file = file(call, files) ?: return@route error(409, "path_lookup", "not_found")
            files.remove(file)
            BackendServer.Reply.json(metadata(file))
        }
        server.route("POST", "/2/users/get_space_usage") { call ->
            val files = files(call) ?: return@route unauthorized
            BackendServer.Reply.json(mapOf("used" to files.sumOf { it.get("size").asLong }, "allocation" to mapOf(".tag" to "individual", "allocated" to ALLOCATED)))
        }
        server.route("POST", "/2/auth/token/revoke") { call ->
            store.collection(TOKENS).remove(token(call) ?: return@route unauthorized)
            BackendServer.Reply.json(null)
        }
    }
}
