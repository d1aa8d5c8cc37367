/*
 * Talks to the auth server through a shared Volley request queue: it logs in with a Facebook token
 * or with email and password, refreshes the token, fetches the profile and requests password
 * resets, and reports each outcome to an AuthCallback. The token is kept both in the token
 * property and in a preferences file. That file is created lazily as SecurePreferences, falls back
 * to plain SharedPreferences, and takes a one-time copy of older values. Every successful login or
 * refresh stores the new token synchronously and then queues a user-info request. When that
 * request succeeds, it caches the profile as JSON, calls onSuccess and broadcasts a profile update
 * locally. Requests that need the token attach it through authHeaders, sign-out clears both keys
 * before broadcasting, and getInstance keeps one shared instance.
 */
package com.ixbevik.spark.evretia

import auth.AuthCallback
import auth.AuthService
import broadcast.ReceiverActions
import auth.networkResponseOf
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.AuthFailureError
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.ixbevik.spark.LocaleHelper
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject
import app.secure.SecurePreferences
import java.util.regex.Pattern

/**
 * Class and methods for user authentication.
 */
class CloudAuthManager(private val context: Context) : AuthService {
    /**
     * All requests made by this class are queued here, so their callbacks run whenever Volley
     * delivers the responses, not inside the calling method.
     */
    private val requestQueue: RequestQueue = PGEvreTia.getRequestQueue(context)
    /**
     * First touched by the init block, so createPreferences and any migration run during
     * construction.
     */
    private val prefs: SharedPreferences by lazy {
        createPreferences()
    }

    /**
     * In-memory copy of the stored token; outside callers change it only through setToken, which
     * also persists it.
     */
    var token: String? = null
        private set

    init {

        // Restores a token committed by an earlier session; if the key is absent, the property
        // stays null.
        prefs.getString(PREF_KEY_USER_TOKEN, null)?.let { token = it }
    }

    /**
     * Success path of refreshToken. The response must carry a "token" string, or getString throws
     * inside the Volley callback. The listener is answered only by the chained user-info request,
     * not here.
     */
    private fun onRefreshTokenSuccess(listener: AuthCallback, response: JSONObject) {
        Log.i(TAG, "replacing old token")
        token = response.getString("token")
        prefs.edit().putString(PREF_KEY_USER_TOKEN, token).commit() //use commit for sync save
        // The token is saved first because the user-info request reads authHeaders, which checks
        // the stored key and the token property when Volley sends it.
        requestQueue.add(buildUserInfoRequest(listener))
        Log.i(TAG, "new token stored")
    }

    /**
     * No-connection and timeout failures return early with codes -1 and -2 and keep the token, so
     * a later refresh can try again. Any other failure drops the token.
     */
    private fun onRefreshTokenError(listener: AuthCallback, error: VolleyError) {
        if (error is NoConnectionError) {
            listener.onError(-1, "Cannot connect to internet, please check your network")
            return
        } else if (error is TimeoutError) {
            listener.onError(-2, "Operation timeout, please check your network")
            return
        }

        // From here on the user counts as logged out, because isLoggedIn checks the stored key.
        token = null
        prefs.edit().remove(PREF_KEY_USER_TOKEN).commit() //use commit for sync removal

        // Picks the message. An auth failure gives the raw body text. Otherwise it tries the
        // body's "error" field, then the raw body, then the exception message. For example, the
        // body {"error":"expired"} yields "expired".
        val message = when (error) {
            is AuthFailureError -> {
                String(error.networkResponse.data, Charsets.UTF_8)
            }
            else -> {
                networkResponseOf(error)?.let {
                    try {
                        JSONObject(String(it.data, Charsets.UTF_8)).getString("error")
                    } catch (e: Exception) {
                        String(it.data, Charsets.UTF_8)
                    }
                } ?: error.localizedMessage
            }
        }
        Log.i(TAG, "Refresh fail with error: $message")
        // The code comes from the response when there is one, so a 401 gives 401; without a
        // response it is -1, the same code used for no connection.
        listener.onError(networkResponseOf(error)?.statusCode ?: -1, message)
    }


    /**
     * The response text is not read; reaching this handler is enough to report success, with an
     * otherwise empty UserInfo carrying the email.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onResetPasswordSuccess(listener: AuthCallback, email: String, response: String) {
        // Create empty user info with reset email info.
        listener.onSuccess(UserInfo("", email, "", ""))
    }

    /**
     * Same -1/-2 mapping as the other error handlers, but the message is always the exception's
     * own, never the response body.
     */
    private fun onResetPasswordError(listener: AuthCallback, error: VolleyError) {
        Log.i(TAG, "error: $error")
        if (error is NoConnectionError) {
            listener.onError(-1, "Cannot connect to internet, please check your network")
            return
        } else if (error is TimeoutError) {
            listener.onError(-2, "Operation timeout, please check your network")
            return
        }

        val response = networkResponseOf(error)
        listener.onError(response?.statusCode ?: -1, error.localizedMessage)
    }

    /**
     * Same token handling as the refresh success path; the caller's listener hears back only once
     * the profile request finishes.
     */
    private fun onEmailLoginSuccess(listener: AuthCallback, response: JSONObject) {
        token = response.getString("token")
        prefs.edit().putString(PREF_KEY_USER_TOKEN, token).commit() //use commit for sync save
        requestQueue.add(buildUserInfoRequest(listener))
    }

    /**
     * Leaves the stored token untouched, so a failed login does not end an existing session.
     */
    private fun onEmailLoginError(listener: AuthCallback, e: VolleyError) {

        if (e is NoConnectionError) {
            listener.onError(-1, "Cannot connect to internet, please check your network")
            return
        } else if (e is TimeoutError) {
            listener.onError(-2, "Operation timeout, please check your network")
            return
        }

        val response = networkResponseOf(e)
        listener.onError(response?.statusCode ?: -1, e.localizedMessage)
    }

    private fun onFacebookLoginSuccess(listener: AuthCallback, response: JSONObject) {
        token = response.getString("token")
        prefs.edit().putString(PREF_KEY_USER_TOKEN, token).commit() //use commit for sync save
        requestQueue.add(buildUserInfoRequest(listener))
    }

    private fun onFacebookLoginError(listener: AuthCallback, e: VolleyError) {

        if (e is NoConnectionError) {
            listener.onError(-1, "Cannot connect to internet, please check your network")
            return
        } else if (e is TimeoutError) {
            listener.onError(-2, "Operation timeout, please check your network")
            return
        }

        val response = networkResponseOf(e)
        listener.onError(response?.statusCode ?: -1, e.localizedMessage)
    }

    /**
     * Sends the Facebook token and the device country code to the API host's
     * /access_token/facebook, not to the auth host that email login uses.
     */
    private fun buildFacebookLoginRequest(
        fbToken: String,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ): JsonObjectRequest {
        val url = PGHost.getApiBaseUrl() + "/access_token/facebook"
        val countryCode = LocaleHelper.getCountryCode(context)
        return JsonObjectRequest(Request.Method.POST, url, JSONObject()
            .put("accessToken", fbToken)
            .put("country", countryCode), listener, errorListener)
    }

    /**
     * Body carries the email under "username", plus the password and country code, posted as JSON
     * to the auth host's /auth.
     */
    private fun buildEmailLoginRequest(
        email: String,
        password: String,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ): JsonObjectRequest {
        val url = PGHost.getAuthBaseUrl() + "/auth"
        val countryCode = LocaleHelper.getCountryCode(context)
        return JsonObjectRequest(
            Request.Method.POST, url, JSONObject()
                .put("username", email)
                .put("password", password)
                .put("country", countryCode),
            listener, errorListener
        )
    }

    /**
     * The anonymous subclass overrides getHeaders, so the JWT header is built when Volley sends
     * the request, not when it is queued.
     */
    private fun buildUserInfoRequest(listener: AuthCallback): JsonArrayRequest {
        val url = PGHost.getAuthBaseUrl() + "/user"
        return object : JsonArrayRequest(Request.Method.GET, url, null,
            Response.Listener { response -> onUserInfoResponse(listener, response) },
            Response.ErrorListener { e -> onUserInfoError(listener, e) }) {
            override fun getHeaders(): MutableMap<String, String> {
                return authHeaders
            }
        }
    }

    /**
     * Uses only the first array element, and only when it is a JSONObject; an empty array or a
     * non-object first element returns without calling the listener. A missing field throws
     * JSONException from getString.
     */
    private fun onUserInfoResponse(listener: AuthCallback, response: JSONArray) {
        if (response.length() > 0) {
            val profileNode = response.get(0) as? JSONObject
            if (profileNode != null) {
                // The id and email sit at the top level, while the name and image URL are nested
                // under "userprofile".
                val profile = profileNode.getJSONObject("userprofile")
                val uid = profileNode.getString("id")
                val email = profileNode.getString("email")
                val displayName = profile.getString("full_name")
                val photoUrl = profile.getString("profile_image_url")
                Log.i(TAG, "profile: $profile, uid:$uid, email:$email, displayname: $displayName, image: $photoUrl")
                val user = UserInfo(uid, email, displayName, photoUrl)
                // Cached before notifying, so currentUser already returns this user inside
                // onSuccess.
                prefs.edit().putString(PREF_KEY_CURRENT_USER, user.toJson().toString())
                    .commit() //use commit for sync save
                listener.onSuccess(user)

                // Sent after the callback and delivered only within this process through
                // LocalBroadcastManager.
                val intent = Intent(ReceiverActions.profileUpdated())
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }

        }

    }

    private fun onUserInfoError(listener: AuthCallback, error: VolleyError) {
        if (error is NoConnectionError) {
            listener.onError(-1, "Cannot connect to internet, please check your network")
            return
        } else if (error is TimeoutError) {
            listener.onError(-2, "Operation timeout, please check your network")
            return
        }

        val response = networkResponseOf(error)
        listener.onError(response?.statusCode ?: -1, error.localizedMessage)
    }

    // Securely encrypt and store user credentials using encrypted persistence.
    private fun createPreferences(): SharedPreferences {
        // If SecurePreferences.create throws, a plain private file with the same name is used
        // instead, so callers always get a preferences object.
        return try {
            val securePrefs = SecurePreferences.create(
                context,
                PREF_FILE_INTEGRATED_SDK
            )
            // Runs on every creation, but it copies data only when the new store lacks a token and
            // the old one has it.
            migrateOldPreferences(securePrefs)
            securePrefs
        } catch (e: Exception) {
            Log.w(TAG, "Failed to create secure preferences, falling back to regular SharedPreferences", e)
            context.getSharedPreferences(
                PREF_FILE_INTEGRATED_SDK,
                Context.MODE_PRIVATE
            )
        }
    }

    // Move user data from unencrypted to encrypted storage and remove old data.
    private fun migrateOldPreferences(securePrefs: SharedPreferences) {
        try {
            val oldPrefs = context.getSharedPreferences(
                PREF_FILE_INTEGRATED_SDK,
                Context.MODE_PRIVATE
            )

            // Check if migration is needed (old prefs exist but secure prefs don't)
            if (!securePrefs.contains(PREF_KEY_USER_TOKEN) &&
                oldPrefs.contains(PREF_KEY_USER_TOKEN)
            ) {
                Log.i(TAG, "Migrating user data from old SharedPreferences to SecurePreferences")
                val secureEditor = securePrefs.edit()

                // Migrate user token
                oldPrefs.getString(PREF_KEY_USER_TOKEN, null)?.let { token ->
                    secureEditor.putString(PREF_KEY_USER_TOKEN, token)
                }

                // Migrate current user info
                oldPrefs.getString(PREF_KEY_CURRENT_USER, null)?.let { userInfo ->
                    secureEditor.putString(PREF_KEY_CURRENT_USER, userInfo)
                }

                // Commit migration synchronously
                if (secureEditor.commit()) {
                    // The old file is cleared only after the secure commit succeeds; a failed
                    // commit leaves the old data for the next attempt.
                    Log.i(TAG, "Successfully migrated user data to secure storage")
                    // Clear old unencrypted preferences
                    oldPrefs.edit().clear().apply()
                    Log.i(TAG, "Removed old user data from unencrypted storage")
                } else {
                    Log.w(TAG, "Failed to commit migrated data")
                }
            }
        } catch (e: Exception) {
            // Migration failure is not critical, the user might need to log in again
            Log.w(TAG, "Failed to migrate from old preferences", e)
        }
    }

    //refreshing user token
    fun refreshToken(listener: AuthCallback) {
        // With no stored token, nothing is queued and the listener is never called.
        if (isLoggedIn) {
            val url = PGHost.getAuthBaseUrl() + "/refresh_token"
            val request = object : JsonObjectRequest(Request.Method.GET, url, null,
                Response.Listener { response -> onRefreshTokenSuccess(listener, response) },
                Response.ErrorListener { e -> onRefreshTokenError(listener, e) }) {
                override fun getHeaders(): MutableMap<String, String> {
                    return authHeaders
                }
            }
            requestQueue.add(request)
        }
    }

    /**
     * Stores a token obtained elsewhere without fetching the profile, so currentUser keeps
     * whatever user was cached before.
     */
    fun setToken(token: String) {
        this.token = token
        prefs.edit().putString(PREF_KEY_USER_TOKEN, token).commit() //use commit for sync save
    }

    /**
     * Login to our sever with a Facebook token acquired from Facebook AccessToken. Upon success, a user token will be acquired.
     **/
    @Suppress("unused")
    fun loginWithFacebook(facebookToken: String, listener: AuthCallback) {
        // The listener hears back only after the follow-up user-info request, or from
        // onFacebookLoginError.
        val request =
            buildFacebookLoginRequest(facebookToken, Response.Listener { response ->
                onFacebookLoginSuccess(listener, response)
            }, Response.ErrorListener { error ->
                onFacebookLoginError(listener, error)
            })
        requestQueue.add(request)
    }

    /**
     * Login to our sever with email and password. Upon success, a user token will be acquired.
     **/
    fun loginWithEmail(email: String, password: String, listener: AuthCallback) {
        // The listener hears back only after the follow-up user-info request, or from
        // onEmailLoginError.
        val request =
            buildEmailLoginRequest(email,
                password, Response.Listener { response ->
                    onEmailLoginSuccess(
                        listener,
                        response
                    )
                },
                Response.ErrorListener { error ->
                    onEmailLoginError(
                        listener,
                        error
                    )
                })
        requestQueue.add(request)
    }

    fun signOut() {
        val intent = Intent(ReceiverActions.signedOut())
        // The token is attached before it is cleared, so receivers get the value that was just
        // signed out.
        intent.putExtra("key_sign_out_token", token)

        // Two separate synchronous commits; the token key goes first, so isLoggedIn is already
        // false before the cached profile is removed.
        prefs.edit().remove(PREF_KEY_USER_TOKEN).commit()
        prefs.edit().remove(PREF_KEY_CURRENT_USER).commit()
        token = null
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Posts {"user_email": email} as a JSON body through a StringRequest, because the reply is
     * handled as text; the overrides below supply the body and its content type.
     */
    override fun requestPasswordReset(email: String, listener: AuthCallback) {
        val url = PGHost.getApiBaseUrl() + "/req_reset_pwd"
        Log.i(TAG, "reset url: $url")
        val body = JSONObject().put("user_email", email)

        val request = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                onResetPasswordSuccess(
                    listener,
                    email,
                    response
                )
            },
            Response.ErrorListener { e ->
                onResetPasswordError(
                    listener,
                    e
                )
            }) {

            override fun getBodyContentType(): String {
                return "application/json; charset=utf-8"
            }

            override fun getBody(): ByteArray? {
                return body.toString().toByteArray(Charsets.UTF_8)
            }
        }

        requestQueue.add(request)
    }

    /**
     * Return a headers with authentication token for performing needed authentication task.
     *
     *@return authorization headers
     *
     */
    val authHeaders: HashMap<String, String> get() {
        // Builds a new map on each read. For example, the token abc gives the header
        // Authorization: JWT abc. When no token key is stored, the map is empty.
        return if (isLoggedIn) hashMapOf("Authorization" to "JWT $token") else HashMap()
    }

    /**
     * Acquire current logged in user information.
     *
     **/
    @Suppress("unused")
    fun fetchUserInfo(listener: AuthCallback) {
        // Uses whatever headers apply when the request is sent; the result arrives through
        // onUserInfoResponse or onUserInfoError.
        requestQueue.add(buildUserInfoRequest(listener))
    }

    /**
     * Get current logged-in user information.
     *
     **/
    @Suppress("unused")
    val currentUser: UserInfo? get() {
        // Parses the cached JSON. When nothing is cached, parsing the default throws and null is
        // returned; UserInfo.fromJson also returns null if a field is missing.
        return try {
            UserInfo.fromJson(JSONObject(prefs.getString(PREF_KEY_CURRENT_USER, "")))
        } catch (e: Exception) {
            Log.i(TAG, "fail to get user info : $e")
            null
        }

    }

    /**
     * Check is user logged in or not
     *
     * @return true if user logged in
     **/
    val isLoggedIn: Boolean
        @Suppress("unused")
        get() {
            // Checks the preference file, not the token property, so it reflects what was last
            // committed or removed.
            return prefs.contains(PREF_KEY_USER_TOKEN)
        }

    companion object {
        private const val TAG = "[CLOUD_AUTH]"
        private const val PREF_FILE_INTEGRATED_SDK = "EvreTia"
        private const val PREF_KEY_USER_TOKEN = "user_token"
        private const val PREF_KEY_CURRENT_USER = "current_user"

        val EMAIL_PATTERN: Pattern = Pattern.compile(
            "^[a-zA-Z0-9.!#\$%&’*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*\$",
            Pattern.CASE_INSENSITIVE
        )


        /**
         * Volatile so a thread can see an instance published by another thread without taking the
         * lock.
         */
        @Volatile
        private var instance: CloudAuthManager? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads from
         * both constructing an instance. Only the context from the first call is kept, and later
         * ones are ignored.
         */
        fun getInstance(context: Context): CloudAuthManager {
            return instance ?: synchronized(this) {
                instance
                    ?: CloudAuthManager(context).also {
                        instance = it
                    }
            }
        }
    }

}
