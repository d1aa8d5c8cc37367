/*
 * Part of the backend stand-in (see BackendServer): the cloud accounts. Sign-up keeps a user; email
 * sign-in, token refresh and the OAuth web sign-in (a form at /signin that redirects with a code, then
 * the PKCE code exchange and the app-token exchange) hand out tokens; the user endpoint answers the
 * token's user. Users are /accounts/users, tokens /accounts/tokens.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID

object AccountRoutes : BackendServer.RouteSet {
    private const val USERS = "/accounts/users"
    private const val TOKENS = "/accounts/tokens"
    private const val CODES = "/accounts/oauth_codes"
    private lateinit var store: BackendServer.Store

    /** The user whose token the call carries ("JWT t" or "Bearer t"), or null. */
    fun userOf(call: BackendServer.Call): JsonObject? {
        val token = call.headers["authorization"]?.substringAfter(' ')?.trim() ?: return null
        val userId = store.find(TOKENS, token, "token")?.get("user_id")?.asString ?: return null
        return store.find(USERS, userId)
    }

    private fun issueToken(user: JsonObject, kind: String = "app"): String =
        UUID.randomUUID().toString().also { token ->
            store.add(TOKENS, JsonObject().apply {
                addProperty("token", token)
                addProperty("user_id", user.get("id").asString)
                addProperty("kind", kind)
            }, "token")
        }

    private fun userByEmail(email: String?) =
        store.collection(USERS).firstOrNull { it.get("email").asString.equals(email, ignoreCase = true) }

    private fun checkPassword(email: String?, password: String?) =
        userByEmail(email)?.takeIf { it.get("password").asString == password }

    private fun error(status: Int, message: String) =
        BackendServer.Reply.json(JsonObject().apply { addProperty("error", message); addProperty("message", message) }, status)

    /** A sign-up refusal: the app reads "error" as an object of field lists (email, password, confirm_password). */
    private fun signUpRefusal(status: Int, field: String, message: String) = BackendServer.Reply.json(JsonObject().apply {
        addProperty("status", status)
        add("error", JsonObject().apply { add(field, JsonArray().apply { add(message) }) })
    }, status)

    private fun form(body: String): Map<String, String> = body.split('&').filter { it.contains('=') }.associate {
        val (k, v) = it.split('=', limit = 2)
        java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
    }

    private fun tokenAnswer(token: String?, message: String? = null) = BackendServer.Reply.json(JsonObject().apply {
        addProperty("code", if (token != null) 1 else 0)
        message?.let { addProperty("message", it) }
        token?.let { t -> add("data", JsonObject().apply { addProperty("token", t) }) }
    })

    override fun install(server: BackendServer) {
        store = server.store

        server.route("POST", "/signup") { call ->
            val body = call.json().asJsonObject
            val email = body.get("email")?.asString.orEmpty()
            val password = body.get("password")?.asString.orEmpty()
            when {
                email.isBlank() -> signUpRefusal(400, "email", "email is required")
                password.isBlank() -> signUpRefusal(400, "password", "password is required")
                password != body.get("password_confirmation")?.asString -> signUpRefusal(400, "confirm_password", "passwords do not match")
                userByEmail(email) != null -> signUpRefusal(409, "email", "email already registered")
                else -> {
                    store.add(USERS, JsonObject().apply {
                        addProperty("email", email)
                        addProperty("password", password)
                        addProperty("full_name", listOfNotNull(body.get("first_name")?.asString, body.get("last_name")?.asString).joinToString(" ").trim())
                        addProperty("profile_image_url", "")
                    })
                    BackendServer.Reply.empty(200)
                }
            }
        }

        server.route("POST", "/api/auth") { call ->
            val body = call.json().asJsonObject
            val user = checkPassword(body.get("username")?.asString, body.get("password")?.asString)
                ?: return@route error(401, "Unable to log in with provided credentials.")
            BackendServer.Reply.json(JsonObject().apply { addProperty("token", issueToken(user)) })
        }

        server.route("GET", "/api/user") { call ->
            val user = userOf(call) ?: return@route error(401, "not signed in")
            BackendServer.Reply.json(JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", user.get("id").asString)
                    addProperty("email", user.get("email").asString)
                    add("userprofile", JsonObject().apply {
                        addProperty("full_name", user.get("full_name").asString)
                        addProperty("profile_image_url", user.get("profile_image_url").asString)
                    })
                })
            })
        }

        server.route("GET", "/api/refresh_token") { call ->
            val user = userOf(call) ?: return@route error(401, "token expired")
            BackendServer.Reply.json(JsonObject().apply { addProperty("token", issueToken(user)) })
        }

        server.route("POST", "/refreshToken") { call ->
            val user = userOf(call) ?: return@route error(401, "token expired")
            BackendServer.Reply.json(JsonObject().apply {
                addProperty("code", 1)
                add("token", JsonObject().apply { addProperty("access_token", issueToken(user)) })
            })
        }

        server.route("POST", "/v2/req_reset_pwd") { call ->
            if (userByEmail(call.json().asJsonObject.get("user_email")?.asString) == null) error(404, "no such user")
            else BackendServer.Reply(200, "sent", "text/plain")
        }

        // The OAuth web sign-in: the form, then a redirect to the app with a code bound to the PKCE challenge.
        server.route("GET", "/signin") { call ->
            val hidden = listOf("redirect_uri", "state", "code_challenge").joinToString("") {
                "<input type=hidden name=$it value=\"${call.query[it].orEmpty()}\">"
            }
            BackendServer.Reply(200, "<html><body><form method=post action=/signin>$hidden" +
                "<input name=email><input name=password type=password><button>Sign in</button></form></body></html>", "text/html")
        }
        server.route("POST", "/signin") { call ->
            val fields = form(call.body)
            val user = checkPassword(fields["email"], fields["password"]) ?: return@route error(401, "wrong email or password")
            val code = UUID.randomUUID().toString()
            // A code here stays valid until a successful exchange removes it, with no expiry and
            // no client check, whereas OAuth requires an authorization code to expire shortly
            // after it is issued.
            store.add(CODES, JsonObject().apply {
                addProperty("code", code)
                addProperty("user_id", user.get("id").asString)
                addProperty("challenge", fields["code_challenge"].orEmpty())
                addProperty("redirect_uri", fields["redirect_uri"].orEmpty())
            }, "code")
            val location = fields["redirect_uri"].orEmpty() + "?code=" + code + "&state=" + URLEncoder.encode(fields["state"].orEmpty(), "UTF-8")
            BackendServer.Reply(302, "", "text/plain", mapOf("Location" to location))
        }

        server.route("POST", "/oauth/authorization") { call ->
            val fields = form(call.body)
            val grant = store.find(CODES, fields["code"].orEmpty(), "code")
            // The challenge is always checked as SHA-256 of the verifier, base64url without
            // padding (PKCE's S256). No code_challenge_method is carried from the sign-in form,
            // and PKCE treats a challenge sent without a method as plain, so a plain-method client
            // would be refused here.
            val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(fields["code_verifier"].orEmpty().toByteArray())
            )
            when {
                grant == null -> tokenAnswer(null, "invalid code")
                grant.get("challenge").asString != challenge -> tokenAnswer(null, "code verifier does not match")
                grant.get("redirect_uri").asString != fields["redirect_uri"] -> tokenAnswer(null, "redirect uri does not match")
                else -> {
                    store.collection(CODES).remove(grant)
                    tokenAnswer(issueToken(store.find(USERS, grant.get("user_id").asString)!!, "access"))
                }
            }
        }

        server.route("POST", "/oauth/pg_token") { call ->
            val token = call.headers["authorization"]?.substringAfter(' ')?.trim().orEmpty()
            val access = store.find(TOKENS, token, "token")?.takeIf { it.get("kind").asString == "access" }
            val user = access?.let { store.find(USERS, it.get("user_id").asString) }
            tokenAnswer(user?.let { issueToken(it) }, if (user == null) "invalid access token" else null)
        }
    }
}
