/*
 * Stand-in for the AppsFlyer SDK (install attribution, in-app events and OneLink deep links). The served SDK
 * cannot run under Robolectric: it loads part of its own code at run time, and its background threads then fail.
 * This keeps in memory what the app hands it, and resolves a OneLink from the link's own query parameters (the
 * link service's answer); nothing is sent anywhere.
 */
package com.appsflyer

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var conversionListener: AppsFlyerConversionListener? = null
        private set
    val events = mutableListOf<Pair<String, Map<String, Any?>>>()
    private var started = false
    private var launchLink: Uri? = null
    private var deepLinkListener: DeepLinkListener? = null

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = apply {
        devKey = key
        conversionListener = listener
    }

    /** Starts a session; an activity's launch link is the one a deep-link subscriber hears of. */
    fun start(context: Context) {
        started = true
        launchLink = (context as? Activity)?.intent?.data
        deliverDeepLink()
    }

    fun logEvent(context: Context, eventName: String, values: Map<String, Any?>) {
        events += eventName to values
    }

    fun setMinTimeBetweenSessions(seconds: Int) {}

    fun setDebugLog(enabled: Boolean) {}

    fun subscribeForDeepLink(listener: DeepLinkListener) {
        deepLinkListener = listener
        deliverDeepLink()
    }

    /** Once a session started and someone listens: FOUND with the link's values when it names a deep link. */
    private fun deliverDeepLink() {
        val listener = deepLinkListener ?: return
        if (!started) return
        val link = launchLink
        val result = if (link?.isHierarchical == true && link.getQueryParameter("deep_link") != null) {
            DeepLinkResult(DeepLinkResult.Status.FOUND, DeepLink(link.queryParameterNames.associateWith { link.getQueryParameter(it) }))
        } else {
            DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null)
        }
        Handler(Looper.getMainLooper()).post { listener.onDeepLinking(result) }
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
