/*
 * Talks to a preset cloud service and runs sign-in. Every call except uploadPreset wraps its URL,
 * usually with a QueryParams query, in a Volley request whose getHeaders reads store.authHeaders,
 * and adds it to the queue shared through the companion. Volley then hands the reply to a private
 * on...Success or on...Error method, which forwards it to the caller's CloudResultHandler.
 * uploadPreset instead posts through OkHttp on a background coroutine and moves to the main thread
 * to call the handler. Legacy sign-in launches OAuth, stores the token, fetches the user and
 * reports a result code to the target through FragmentResultListener.
 */
package com.ixbevik.spark.evretia

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.ixbevik.spark.R
import com.ixbevik.spark.auth.CloudResultHandler
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.auth.ErrorParser
import flags.FeatureFlags
import java.net.HttpURLConnection
import result.FragmentResultListener
import auth.AuthCallback as LoginCallback
import com.ixbevik.spark.oauth.AuthCallback
import com.ixbevik.spark.oauth.OAuthLauncher
import com.ixbevik.spark.preset.PGPresetKey
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.analytics.AnalyticsEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Request as HttpRequest
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.net.UnknownHostException

/**
 * The request queue is built from the application context, while CloudAuthManager.getInstance
 * receives the context exactly as it was passed in.
 */
class PGEvreTia(context: Context, private val oAuthManager: OAuthLauncher) {
    /**
     * Put under preset_for in every map that QueryParams builds, so every query built with
     * QueryParams carries it.
     */
    private val presetFor = "spark"
    /**
     * Comes from the companion, so every PGEvreTia instance shares one queue. Using the
     * application context keeps the queue from holding an Activity.
     */
    private val requestQueue = getRequestQueue(context.applicationContext)
    /**
     * Source of the token, auth headers and current user. Every request below reads its headers
     * from here, and the sign-in callback writes the token into it.
     */
    private val store: CloudAuthManager = CloudAuthManager.getInstance(context)
    private val scope = EvreTiaScope()
    /**
     * This is a getter, so each read goes back to store.currentUser and follows sign-in and
     * sign-out.
     */
    val userProfile: UserInfo? get() = store.currentUser

    companion object {
        @Volatile
        private var sharedRequestQueue: RequestQueue? = null

        /**
         * Only the first call's context is used; later calls return the stored queue and ignore
         * the argument.
         */
        fun getRequestQueue(context: Context): RequestQueue =
            sharedRequestQueue ?: synchronized(this) {
                // This second check runs under the lock because another thread may have created
                // the queue between the unlocked read and here.
                sharedRequestQueue
                    ?: Volley.newRequestQueue(context.applicationContext).also { sharedRequestQueue = it }
            }

        /**
         * Writes the flag to AppConfig and returns what AppConfig then reports, so callers can
         * tell whether the write took effect.
         */
        fun updateLoginState(trueOrFalse: Boolean): Boolean {
            AppConfig.updateLoginState(trueOrFalse)
            return AppConfig.isLoggedIn
        }

        /** The tone cloud's debug mode: while it is on, the cloud's requests go to the staging host (PGHost). */
        fun setDebugMode(enabled: Boolean) = AppConfig.updateStagingState(enabled)
    }

    // Set to the current time in milliseconds when the OAuth sign-in flow is started.
    var lastLoginTime: Long? = null

    /**
     * Reflects store only; the AppConfig flag set by updateLoginState is not consulted.
     */
    val isLoggedIn: Boolean get() = store.isLoggedIn

    /**
     * Creates a callback for handling OAuth login results.
     *
     * @param returnListener The object to receive the result (Fragment or FragmentActivity).
     * @param from The source identifier for the login request.
     * @param isLoginSkippable The value put under "key_is_request_from" in the result.
     * @return An AuthCallback instance.
     */
    private fun createLoginCallback(
        returnListener: Any,
        from: String?,
        isLoginSkippable: String?
    ): AuthCallback {
        // Sign-in takes two steps. An OAuth token alone is not reported as success; resultCode 1
        // goes out only after fetchUserInfo also succeeds.
        return object : AuthCallback {
            override fun onSuccess(accessToken: String) {
                // The token is stored before fetchUserInfo runs. If that fetch then fails,
                // notifySignInResult calls store.signOut before reporting the failure.
                store.setToken(accessToken)
                store.fetchUserInfo(object : LoginCallback {
                    override fun onError(errorCode: Int, errorMessage: Any?) {
                        // Code -1 passes the store's own message through. Any other code, for
                        // example 401, is replaced by the fixed retry text.
                        val msg =
                            if (errorCode == -1) errorMessage.toString() else "Login in failed. Try again later."
                        notifySignInResult(returnListener, msg, from, isLoginSkippable)
                    }

                    override fun onSuccess(userInfo: UserInfo) {
                        // The success Intent carries Type and key_is_request_from but no From or
                        // Message, unlike the failure Intent built in notifySignInResult.
                        Intent().apply {
                            putExtra("Type", "OAuth")
                            putExtra("key_is_request_from", isLoginSkippable)
                        }.also {
                            // resultCode 1 marks success; every failure path uses -1.
                            deliverResultToTarget(returnListener, 1, it)
                        }
                    }
                })
            }

            /**
             * OAuth itself failed, so no token was stored here; the error text becomes the Message
             * extra.
             */
            override fun onError(error: String) {
                notifySignInResult(returnListener, error, from, isLoginSkippable)
            }
        }
    }

    /**
     * Uploads a preset to the cloud.
     *
     * @param handler
     * The callback for the upload result.
     * @param presetBody
     * The request body of the preset to upload.
     */
    fun uploadPreset(handler: CloudResultHandler, presetBody: RequestBody) {
        // PGHost.buildUrl picks the host. The body is the caller's RequestBody, and no QueryParams
        // query is added.
        val url = PGHost.buildUrl("preset")
        // Only the first auth header is sent. If store.authHeaders is empty, first() throws
        // NoSuchElementException here, on the caller's thread and outside the try below, so the
        // handler is never called.
        val header1 = store.authHeaders.keys.first()

        val request = HttpRequest.Builder().url(url).post(presetBody)
            .addHeader(header1, store.authHeaders[header1] ?: "").build()
        // Only the method, URL and header names are logged so the auth token stays out of the log.
        Log.i("CLOUD", "request: ${request.method} ${request.url}")
        Log.i("CLOUD", "header: ${request.headers.names()}")
        // execute() blocks, so the whole exchange runs in GlobalScope on Dispatchers.IO. Each
        // handler call is then launched on MainScope, so it runs on the main thread like the
        // Volley callbacks.
        OkHttpClient().apply {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        // Blocks this IO thread until a reply arrives or the network call throws.
                        val response = newCall(request).execute()
                        val code = response.code
                        // An empty body becomes an empty JSONObject. A body that is not a JSON
                        // object makes JSONObject throw, which lands in the generic catch; for
                        // example, a 500 reply with an HTML body reaches the handler as
                        // onError(-1, ...) rather than as 500.
                        val resultObj = response.body?.string()?.let { JSONObject(it) } ?: JSONObject()
                        // Only 200 counts as success; a 201 or 204 reply goes to onError with its
                        // own code.
                        if (code == HttpURLConnection.HTTP_OK) {
                            MainScope().launch {
                                handler.onSuccess(resultObj)
                            }
                        } else {
                            MainScope().launch {
                                handler.onError(code, resultObj)
                            }
                        }
                    } catch (e: UnknownHostException) {
                        // This is caught before the general Exception, so a failed host lookup is
                        // reported as no connection rather than as -1.
                        MainScope().launch {
                            handler.onNoConnection()
                        }
                    } catch (e: Exception) {
                        Log.e("CLOUD", "exception: $e")
                        MainScope().launch {
                            handler.onError(-1, "Exception: ${e.localizedMessage}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests a preset download from the cloud.
     *
     * @param handler
     * The Handler of the callback when we get the preset back from
     * the server.
     * @param presetID
     * The ID of the preset to retrieve.
     */
    fun downloadPreset(handler: CloudResultHandler, presetID: String) {
        // Sends a POST to preset_download/<id> with no body and no query string; the id is
        // appended as given.
        val url = PGHost.buildUrl("preset_download") + "/" + presetID
        // Volley delivers both listeners on the main thread, so the handler is called there.
        val listener = Response.Listener { obj: JSONObject -> onPresetDownloadSuccess(handler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError ->
            onPresetDownloadError(
                handler,
                error
            )
        }
        // Volley calls getHeaders when the request is actually sent, not at this point, so the
        // headers held in store at send time are the ones used.
        requestQueue.add(PresetDownloadRequest(url, this, listener, errorListener))
    }

    /**
     * Builds the query string sent with the preset requests.
     */
    private inner class QueryParams {
        /**
         * Each filter stays null until its setter runs, and toParamMap leaves out every null
         * field, so a call sends only the parameters it set.
         */
        private var noDspId: String? = null
        private var dordaZoType: DordaZoType? = null
        private var keyword: String? = null
        private var category: String? = null
        private var pageSize: Int? = null
        private var tag: String? = null
        private var detail: Boolean = false
        private var page: Int? = null
        private var order: String? = null
        private var licenseTier: String? = null

        fun setPage(page: Int?) {
            this.page = page
        }

        fun setOrder(order: String?) {
            // Only alphabet and latest are kept; null or any other text becomes popular. For
            // example, "latest" stays "latest" and "newest" becomes "popular". Once setOrder has
            // been called, order is never null, so the order parameter is always sent.
            this.order = when (order) {
                Sorting.ALPHABET.value, Sorting.TIME.value -> order
                else -> Sorting.POPULARITY.value
            }
        }

        fun setCategory(category: String?) {
            this.category = category
        }

        fun setKeyword(keyword: String?) {
            this.keyword = keyword
        }

        fun setPageSize(pageSize: Int?) {
            this.pageSize = pageSize
        }

        fun setTag(tag: String?) {
            this.tag = tag
        }

        fun setDordaZoType(dordaZoType: DordaZoType?) {
            this.dordaZoType = dordaZoType
        }

        fun setNoDspId(noDspId: String?) {
            this.noDspId = noDspId
        }

        /**
         * The result is a HashMap, so parameters come out in hash order rather than insertion
         * order, and preset_for is always present. Example: setPage(2), setPageSize(20) and
         * setOrder(null) give preset_for=spark, page=2, page_size=20 and order=popular.
         */
        fun toParamMap(): HashMap<String, String> = hashMapOf("preset_for" to presetFor).apply {
            if (detail) put("detail", "yes")
            licenseTier?.let { put("license_tier", it) }
            // Only null is skipped, so setKeyword("") still adds keyword with an empty value.
            keyword?.let { put("keyword", it) }
            category?.let { put("category", it) }
            page?.let { put("page", it.toString()) }
            pageSize?.let { put("page_size", it.toString()) }
            order?.let { put("order", it) }
            tag?.let { put("tag", it) }
            // The key comes from PGPresetKey and the value from the enum's strValue, not its name.
            dordaZoType?.let { put(PGPresetKey.DordaZoType.key, it.strValue) }
            noDspId?.let { put("no_dspid", it) }
        }

        /**
         * toParamMap always holds preset_for, so the map is never empty and the result always
         * starts with "?". Each caller appends it directly after its path.
         */
        override fun toString(): String = toParamMap().let { map ->
            if (map.isNotEmpty()) {
                buildString {
                    append("?")
                    // Values are URL-encoded, so keywords and tags may hold any text.
                    map.forEach { (k, v) -> append("$k=${URLEncoder.encode(v, "UTF-8")}&") }
                    removeSuffix("&")
                }
            } else ""
        }
    }

    /**
     * Fetches a specific preset by its ID.
     *
     * @param handler Callback handler for success/error responses
     * @param presetID ID of the preset
     */
    fun getPreset(handler: CloudResultHandler, presetID: String) {
        // No setter runs, so the query holds only preset_for.
        val query = QueryParams()
        val params = query.toString()
        // The query goes after the id segment, giving preset/<id> followed by the query.
        val url = PGHost.buildUrl("preset") + "/" + presetID + params
        val listener = Response.Listener { obj: JSONObject -> onPresetGetSuccess(handler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onPresetGetError(handler, error) }
        // An anonymous JsonObjectRequest is used here only so getHeaders can return
        // store.authHeaders; the request is a GET with a null body.
        val request = object : JsonObjectRequest(
            Request.Method.GET, url, null, listener, errorListener
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                return store.authHeaders
            }
        }

        requestQueue.add(request)
    }

    /**
     * Lists one featured list page by page. featuredListId becomes a path segment, paging, order
     * and filters go into the query, and the array reply goes to onFeaturedSuccess.
     */
    fun fetchFeaturedPresets(
        withHandler: CloudResultHandler,
        featuredListId: String,
        page: Int,
        pageSize: Int,
        order: String?,
        dordaZoType: DordaZoType?,
        noDspId: String?
    ) {
        val params = QueryParams().apply {
            setPage(page)
            setPageSize(pageSize)
            // An unknown or null order is sent as popular.
            setOrder(order)
            setDordaZoType(dordaZoType)
            setNoDspId(noDspId)
        }.toString()

        val listener = Response.Listener { array: JSONArray -> onFeaturedSuccess(withHandler, array) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onFeaturedError(withHandler, error) }
        val request = FeaturedPresetRequest(listener, errorListener, params, featuredListId)
        requestQueue.add(request)
    }

    /**
     * Lists liked presets through user_like. No user id is sent; the request carries only
     * store.authHeaders and the query.
     */
    fun fetchUserLikes(
        withHandler: CloudResultHandler,
        page: Int,
        pageSize: Int,
        order: String?,
        dordaZoType: DordaZoType?,
        noDspId: String?
    ) {
        val r = QueryParams().apply {
            setPage(page)
            setPageSize(pageSize)
            setOrder(order)
            setDordaZoType(dordaZoType)
            setNoDspId(noDspId)
        }.toString()

        val listener = Response.Listener { obj: JSONArray -> onUserLikesSuccess(withHandler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onUserLikesError(withHandler, error) }

        val request = UserLikeRequest(listener, errorListener, r)

        requestQueue.add(request)
    }

    /**
     * The value strings are what setOrder accepts and what goes out as the order parameter.
     * displayName maps each entry to its localized label.
     */
    enum class Sorting(val value: String) {
        POPULARITY("popular"), ALPHABET("alphabet"), TIME("latest");

        fun displayName(context: Context): String = when (this) {
            POPULARITY -> context.getString(R.string.sorting_popular)
            ALPHABET -> context.getString(R.string.sorting_alphabet)
            TIME -> context.getString(R.string.sorting_latest)
        }

        companion object {
            /**
             * Returns null for text that matches no value, such as "newest", whereas setOrder
             * falls back to popular instead.
             */
            fun fromValue(value: String): Sorting? = entries.find { it.value == value }
        }
    }

    /**
     * Sends a GET to user_create with paging, category, keyword, order and filters. With the
     * defaults it asks for page 0 with 20 items, and the array reply goes to onUserCreateSuccess.
     */
    fun createPreset(
        withHandler: CloudResultHandler,
        category: String? = null,
        keyword: String? = null,
        page: Int = 0,
        pageSize: Int = 20,
        order: String? = null,
        dordaZoType: DordaZoType?,
        noDspId: String?
    ) {
        val r = QueryParams().apply {
            setPage(page)
            setPageSize(pageSize)
            setCategory(category)
            setKeyword(keyword)
            setOrder(order)
            setDordaZoType(dordaZoType)
            setNoDspId(noDspId)
        }
        val listener = Response.Listener { obj: JSONArray -> onUserCreateSuccess(withHandler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onUserCreateError(withHandler, error) }
        val request = UserCreateRequest(listener, errorListener, r.toString())
        requestQueue.add(request)
    }

    /**
     * Lists a given user's presets through user_create/<userId>. setOrder is never called here, so
     * no order parameter is sent.
     */
    fun fetchUserPresets(
        handler: CloudResultHandler,
        userId: String,
        page: Int = 0,
        pageSize: Int = 20,
        dordaZoType: DordaZoType?,
        noDspId: String?
    ) {
        val params = QueryParams().apply {
            setPage(page)
            setPageSize(pageSize)
            setDordaZoType(dordaZoType)
            setNoDspId(noDspId)
        }.toString()

        val listener = Response.Listener { obj: JSONArray -> onUserPresetsSuccess(handler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onUserPresetsError(handler, error) }
        val request = UserPresetsRequest(listener, errorListener, userId, params)
        requestQueue.add(request)
    }

    /**
     * Only page_size is set (100 by default), so the query holds just preset_for and page_size.
     */
    fun fetchPopularTags(handler: CloudResultHandler, pageSize: Int = 100) {
        val params = QueryParams().apply {
            setPageSize(pageSize)
        }.toString()

        val listener = Response.Listener { array: JSONArray -> onPopularTagsSuccess(handler, array) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onPopularTagsError(handler, error) }
        val request = PopularTagsRequest(listener, errorListener, params)
        requestQueue.add(request)
    }

    /**
     * The tag is URL-encoded into the query, so tags with spaces or symbols arrive intact; a space
     * becomes "+".
     */
    fun searchPresetsByTags(
        handler: CloudResultHandler, tag: String, page: Int, pageSize: Int, dordaZoType: DordaZoType?, noDspId: String?
    ) {
        val params = QueryParams().apply {
            setTag(tag)
            setPage(page)
            setPageSize(pageSize)
            setDordaZoType(dordaZoType)
            setNoDspId(noDspId)
        }.toString()

        val listener = Response.Listener { array: JSONArray -> onSearchByTagsSuccess(handler, array) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onSearchByTagsError(handler, error) }
        val request = SearchByTagsRequest(listener, errorListener, params)
        requestQueue.add(request)
    }


    /**
     * Gets the list of presets.
     *
     * @param withHandler The callback for the result.
     * @param category The category of the presets. If null, we get preset from all categories
     * @param keyword The keyword of the presets. If null or empty, we get preset from all keywords
     * @param page The page number to get the preset list
     * @param pageSize The page size
     * @param order The order of the presets. Unknown or null values fall back to [Sorting.POPULARITY].
     */

    fun fetchPresets(
        withHandler: CloudResultHandler,
        category: String?,
        keyword: String?,
        page: Int,
        pageSize: Int,
        order: String?,
        dordaZoType: DordaZoType?,
        noDspId: String?
    ) {

        // The same query is built for both endpoints chosen below.
        val params = QueryParams().apply {
            setPage(page)
            setPageSize(pageSize)
            setCategory(category)
            setKeyword(keyword)
            setOrder(order)
            setDordaZoType(dordaZoType)
            setNoDspId(noDspId)
        }.toString()

        val listener = Response.Listener { array: JSONArray -> onPresetsSuccess(withHandler, array) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onPresetsError(withHandler, error) }

        // A null or empty keyword goes to the plain preset list. Any other keyword goes to a
        // search URL chosen by the new-API flag: buildNewApiUrl("preset") when the flag is on,
        // buildLegacyUrl("presets") when it is off. An empty keyword still appears in the query
        // with an empty value.
        val request: JsonArrayRequest =
            if (keyword.isNullOrEmpty()) {
                PresetRequest(listener, errorListener, params)
            } else {
                val url = if (FeatureFlags.isNewApiEnabled()) PGHost.buildNewApiUrl("preset") else PGHost.buildLegacyUrl("presets")
                UrlRequest(listener, errorListener, url, params)
            }
        requestQueue.add(request)
    }

    /**
     * Sends a POST to preset_like/<id>. unlikePreset sends DELETE to the same URL, so the method
     * alone tells the server which action is meant.
     */
    fun likePreset(handler: CloudResultHandler, presetID: String) {
        val url = PGHost.buildUrl("preset_like") + "/" + presetID
        val listener = Response.Listener { obj: JSONObject -> onLikeSuccess(handler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onLikeError(handler, error) }
        val request = PresetLikeRequest(url, this, listener, errorListener)
        requestQueue.add(request)
    }

    /**
     * Uses the same URL as likePreset; only the DELETE method differs.
     */
    fun unlikePreset(handler: CloudResultHandler, presetID: String) {
        val url = PGHost.buildUrl("preset_like") + "/" + presetID
        val listener = Response.Listener { obj: JSONObject -> onUnlikeSuccess(handler, obj) }
        val errorListener = Response.ErrorListener { error: VolleyError -> onUnlikeError(handler, error) }
        val request = PresetUnlikeRequest(url, this, listener, errorListener)
        requestQueue.add(request)
    }


    /**
     * This method is called for the user to add a login listener.
     *
     * @param loginListener
     * The listener handed to the auth store.
     */
    fun addLoginListener(loginListener: LoginCallback) {
        // Nothing is stored here; the listener goes straight to store.refreshToken, which decides
        // when it is called.
        store.refreshToken(loginListener)
    }

    fun showResetDialog(fromFragment: Fragment) {
        // The dialog is shown on the fragment's child manager under the tag Reset, so it belongs
        // to that fragment.
        val resetPw = ResetPasswordDialog.create()
        resetPw.show(fromFragment.childFragmentManager, "Reset")
    }

    fun showSignIn(
        fromFragment: Fragment,
        message: String? = null,
        source: String? = null,
        showSkipOption: Boolean = true
    ) {
        // When the user is already signed in, nothing happens and the caller gets no result.
        if (!isLoggedIn) {
            if (FeatureFlags.isNewApiEnabled()) {
                // On the new-API path the login fragment handles sign-in itself, and
                // showSkipOption is passed as isCloseFragment.
                val newSignIn = EvreTiaLoginFragment.newInstance(
                    fromFragment,
                    message,
                    source,
                    isCloseFragment = showSkipOption,
                )
                newSignIn.show(fromFragment.childFragmentManager, "SignIn")
            } else {
                // The time is stamped just before OAuth is launched; the new-API branch above
                // leaves lastLoginTime unchanged.
                lastLoginTime = System.currentTimeMillis()
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.createLoginEvent("OAuth", FeatureFlags.isNewApiEnabled()))
                // from is null here, so a failure result carries an empty From. A null
                // source is sent as "".
                val callback = createLoginCallback(fromFragment, null, source ?: "")
                // The callback reports to fromFragment through deliverResultToTarget, which needs
                // the fragment to implement FragmentResultListener.
                oAuthManager.launchAuth(callback)
            }
        }
    }

    fun showSignInActivity(
        fromActivity: FragmentActivity,
        message: String? = null,
        from: String? = null,
        requestFrom: String = ""
    ) {
        // Follows the same flow as showSignIn, but for an Activity host: the dialog goes on
        // supportFragmentManager, and from and requestFrom are passed through unchanged.
        if (!isLoggedIn) {
            if (FeatureFlags.isNewApiEnabled()) {
                val newSignIn = EvreTiaLoginFragment.newInstanceForActivity(fromActivity, message, from, requestFrom)
                newSignIn.show(fromActivity.supportFragmentManager, "SignIn")
            } else {
                lastLoginTime = System.currentTimeMillis()
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.createLoginEvent("OAuth", FeatureFlags.isNewApiEnabled()))
                // Unlike showSignIn, from is forwarded here, so a failure Intent carries it as
                // From.
                val callback = createLoginCallback(fromActivity, from, requestFrom)
                oAuthManager.launchAuth(callback)
            }
        }
    }

    fun signOut() {
        // Delegates to store.signOut; no request is queued here.
        store.signOut()
    }

    fun showSignUp(fromFragment: Fragment, from: String) {
        // Shown on the fragment's child manager under the tag SignUp, with from handed to the new
        // fragment.
        val newSignUp = SignUpFragment.newInstance(fromFragment, from)
        newSignUp.show(fromFragment.childFragmentManager, "SignUp")
    }

    private fun notifySignInResult(returnTarget: Any?, message: String?, from: String?, isLoginSkippable: String?) {
        // Every sign-in failure calls store.signOut before reporting, including after the OAuth
        // success step has already saved a token.
        store.signOut()
        val returnData = Intent().apply {
            // A null from becomes an empty From.
            putExtra("From", from ?: "")
            putExtra("Message", message)
            putExtra("Type", "OAuth")
            putExtra("key_is_request_from", isLoginSkippable)
        }
        // resultCode -1 marks failure; the receiver reads Message for the reason.
        deliverResultToTarget(returnTarget, -1, returnData)
    }

    /**
     * A helper method to deliver a result to the correct interface based on the target's type.
     * The request code of the OAuth result is 101.
     */
    private fun deliverResultToTarget(returnTarget: Any?, resultCode: Int, data: Intent?) {
        // A target that does not implement FragmentResultListener, null included, receives
        // nothing, and no error is raised.
        when (returnTarget) {
            is FragmentResultListener -> {
                returnTarget.onFragmentResult(101, resultCode, data)
            }

            is FragmentActivity -> {
                // If the target is an Activity, it must implement FragmentResultListener.
                if (returnTarget is FragmentResultListener) {
                    returnTarget.onFragmentResult(101, resultCode, data)
                }
            }

            is Fragment -> {
                // If the target is a Fragment, it must implement FragmentResultListener.
                if (returnTarget is FragmentResultListener) {
                    returnTarget.onFragmentResult(101, resultCode, data)
                }
            }
        }
    }

    /**
     * Works when the result of the like request is returned
     */
    private fun onLikeSuccess(handler: CloudResultHandler, response: JSONObject) {
        // Passes the server's JSON object through unchanged.
        handler.onSuccess(response)
    }

    /**
     * Works when like request fail
     */
    private fun onLikeError(handler: CloudResultHandler, error: VolleyError) {
        // NoConnectionError is checked first, so a missing network reaches onNoConnection instead
        // of ErrorParser.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            // When ErrorParser returns null, the handler gets code -1 with the text "unknown
            // error", the same -1 that uploadPreset uses for exceptions.
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                // The parsed object is passed as the error payload, together with its own code.
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the result of the unlike request is returned
     */
    private fun onUnlikeSuccess(handler: CloudResultHandler, response: JSONObject) {
        // Hands the server's object to the handler unchanged.
        handler.onSuccess(response)
    }

    /**
     * Works when unlike request fail
     */
    private fun onUnlikeError(handler: CloudResultHandler, error: VolleyError) {
        // Splits errors the same three ways as onLikeError: no connection, parsed error, or -1
        // unknown error.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * This method handles the success response when we request for a preset.
     *
     * @param handler
     * The handler for the events.
     * @param response
     * The response from the server.
     */
    private fun onPresetGetSuccess(handler: CloudResultHandler, response: JSONObject) {
        // The response is handed over as it is.
        handler.onSuccess(response)
    }

    /**
     * Works when the preset request fails.
     */
    private fun onPresetGetError(handler: CloudResultHandler, error: VolleyError) {
        // No-connection, parsed and unknown errors are split as in onLikeError.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Sends a GET to the plain preset list with the query appended; fetchPresets uses it when
     * there is no keyword.
     */
    private inner class PresetRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, params: String
    ) : JsonArrayRequest(
        Method.GET, PGHost.buildUrl("preset") + params, null, listener, errorListener
    ) {
        /**
         * Volley reads this when the request is sent, not when it is built.
         */
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * Request against an explicit base URL, used for keyword searches.
     */
    private inner class UrlRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, url: String, params: String
    ) : JsonArrayRequest(Method.GET, "$url$params", null, listener, errorListener) {
        /**
         * The base URL comes from fetchPresets and the query is appended directly, so url must not
         * already carry a query string.
         */
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * Sends a POST with a null body. Headers come from cloud, the enclosing instance passed in
     * explicitly.
     */
    private inner class PresetDownloadRequest(
        url: String,
        private val cloud: PGEvreTia,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) : JsonObjectRequest(Method.POST, url, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> = cloud.store.authHeaders
    }

    /**
     * The like request is a POST with a null body; only the URL differs from the download request.
     */
    private inner class PresetLikeRequest(
        url: String,
        private val cloud: PGEvreTia,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) : JsonObjectRequest(Method.POST, url, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> = cloud.store.authHeaders
    }

    /**
     * This is the DELETE counterpart of PresetLikeRequest, using the same URL shape.
     */
    private inner class PresetUnlikeRequest(
        url: String,
        private val cloud: PGEvreTia,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) : JsonObjectRequest(Method.DELETE, url, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> = cloud.store.authHeaders
    }

    /**
     * featuredListId becomes part of the path before the query is appended.
     */
    private inner class FeaturedPresetRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, params: String, featuredListId: String
    ) : JsonArrayRequest(Method.GET, PGHost.buildUrl("featured_preset/${featuredListId}")+params, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * Sends a GET to user_create with the query; createPreset uses it.
     */
    private inner class UserCreateRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, params: String
    ) : JsonArrayRequest(Method.GET, PGHost.buildUrl("user_create")+params, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * Sends a GET to user_like with the query; fetchUserLikes uses it.
     */
    private inner class UserLikeRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, params: String
    ) : JsonArrayRequest(Method.GET, PGHost.buildUrl("user_like")+params, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * userId becomes the path segment after user_create, and the query follows it.
     */
    private inner class UserPresetsRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, userId: String, params: String
    ) : JsonArrayRequest(Method.GET, PGHost.buildUrl("user_create/$userId")+params, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * Sends a GET to popular_preset_tags; fetchPopularTags uses it.
     */
    private inner class PopularTagsRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, params: String
    ) : JsonArrayRequest(Method.GET, PGHost.buildUrl("popular_preset_tags")+params, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }

    /**
     * Used by searchPresetsByTags; the tag travels in the query, not in the path.
     */
    private inner class SearchByTagsRequest(
        listener: Response.Listener<JSONArray>, errorListener: Response.ErrorListener, params: String
    ) : JsonArrayRequest(Method.GET, PGHost.buildUrl("search_presets_by_tags")+params, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            return store.authHeaders
        }
    }


    /**
     * Works when the list of featured preset is returned.
     */
    private fun onFeaturedSuccess(handler: CloudResultHandler, response: JSONArray) {
        // Array replies go to onSuccessArray; the single-object replies elsewhere go to onSuccess.
        handler.onSuccessArray(response)
    }

    /**
     * This method handles error when listing the featured presets category presets.
     */
    private fun onFeaturedError(handler: CloudResultHandler, error: VolleyError) {
        // Same error split as the other handlers: no connection, parsed error, or -1 with "unknown
        // error".
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the list of preset is returned.
     */
    private fun onPresetsSuccess(handler: CloudResultHandler, response: JSONArray) {
        // The preset list reaches the handler as the raw JSONArray.
        handler.onSuccessArray(response)
    }

    /**
     * This method handles error when listing the presets.
     */
    private fun onPresetsError(handler: CloudResultHandler, error: VolleyError) {
        // A missing network, a parsed server error and an unreadable error each reach the handler
        // by a different call.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the list of liked preset is obtained.
     */
    private fun onUserLikesSuccess(handler: CloudResultHandler, response: JSONArray) {
        // The liked list is handed over as the raw array.
        handler.onSuccessArray(response)
    }

    /**
     * Works when the user liked presets fail.
     */
    private fun onUserLikesError(handler: CloudResultHandler, error: VolleyError) {
        // The same no-connection, parsed and unknown-error paths apply to the likes request.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the list of created preset is obtained.
     */
    private fun onUserCreateSuccess(handler: CloudResultHandler, response: JSONArray) {
        // The created-preset list is passed on as received.
        handler.onSuccessArray(response)
    }

    /**
     * Works when the request for the user's created presets fail.
     */
    private fun onUserCreateError(handler: CloudResultHandler, error: VolleyError) {
        // Errors from user_create follow the same three-way split.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the list of presets for a specific user is returned.
     */
    private fun onUserPresetsSuccess(handler: CloudResultHandler, response: JSONArray) {
        // The array for one user's presets is passed on unchanged.
        handler.onSuccessArray(response)
    }

    /**
     * Works when the request for a user's presets fail.
     */
    private fun onUserPresetsError(handler: CloudResultHandler, error: VolleyError) {
        // Errors from user_create/<userId> are split the same way as the others.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the list of popular tags is returned.
     */
    private fun onPopularTagsSuccess(handler: CloudResultHandler, response: JSONArray) {
        // The tag list goes to onSuccessArray as received.
        handler.onSuccessArray(response)
    }

    /**
     * Works when the request for popular tags fails.
     */
    private fun onPopularTagsError(handler: CloudResultHandler, error: VolleyError) {
        // Tag request errors take the same no-connection, parsed or -1 route.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when searching presets by tags is successful.
     */
    private fun onSearchByTagsSuccess(handler: CloudResultHandler, response: JSONArray) {
        // Search results reach the handler as the raw array.
        handler.onSuccessArray(response)
    }

    /**
     * Works when searching presets by tags fails.
     */
    private fun onSearchByTagsError(handler: CloudResultHandler, error: VolleyError) {
        // Search errors are split as in the other handlers.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

    /**
     * Works when the download preset result comes back
     */
    private fun onPresetDownloadSuccess(
        handler: CloudResultHandler,
        response: JSONObject
    ) {
        // The download reply is a JSON object, so it goes to onSuccess rather than onSuccessArray.
        handler.onSuccess(response)
    }

    /**
     * Works when the download preset request fails
     */
    private fun onPresetDownloadError(
        handler: CloudResultHandler,
        error: VolleyError
    ) {
        // Download errors take the same no-connection, parsed or -1 route as every other Volley
        // request here.
        if (error is NoConnectionError) {
            handler.onNoConnection()
        } else {
            val errorResponse = ErrorParser.parse(error)
            if (errorResponse != null) {
                handler.onError(errorResponse.code, errorResponse)
            } else {
                handler.onError(-1, "unknown error")
            }
        }
    }

}
