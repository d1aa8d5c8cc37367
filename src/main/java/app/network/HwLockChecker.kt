/*
 * Process-wide holder of a blocked flag, plus a check asking the API host whether a serial number
 * is blocked. isSnBlocked makes a synchronous GET to /v2/hw_sn/<sn>. It returns true only when a
 * 200 response's JSON has status false and code "SN_INVALID". Any other status code, an empty
 * body, bad JSON or a network failure yields false. The blocked flag changes only through
 * setBlocked. setFlag and getFlag persist per-name booleans in the PrefsHolder preferences.
 */
package app.network

import com.ixbevik.spark.utilities.AppConfig
import okhttp3.OkHttpClient as HttpClient
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONObject

internal object HwLockChecker {
    private var blocked : Boolean = false
    /**
     * The host is read once, when the object is first initialised.
     */
    private val host = AppConfig.getApiHost()
    fun setBlocked(isBlocked: Boolean) {
        this.blocked = isBlocked
    }

    fun isBlocked(): Boolean = blocked

    /**
     * This returns null for a malformed URL, in which case isSnBlocked makes no request and
     * returns false.
     */
    private fun buildHwUrl(url: String) = "https://${host}/v2/$url".toHttpUrlOrNull()

    fun isSnBlocked(sn: String): Boolean {
        var result = false

        // addPathSegment encodes sn as a single path segment.
        val request = buildHwUrl("hw_sn")
                ?.newBuilder()?.addPathSegment(sn)?.build()
                ?.let { Request.Builder().url(it).get().build() }

        request?.let {
            try {
                // execute blocks the calling thread, and Android rejects network calls on the main
                // thread; a new client is built on every call.
                val response = HttpClient.Builder().build().newCall(request).execute()
                if (response.code == 200) {
                    val responseString = response.body?.string()
                    if (responseString != null) {
                        Logger.logFactory.tag("[HW_LOCK]").log("blocked? $responseString")
                        val responseJson = JSONObject(responseString)
                        // optBoolean defaults to false when absent;
                        // {"status":false,"code":"SN_INVALID"} gives true, while {"status":true}
                        // gives false.
                        result = !responseJson.optBoolean("status") && responseJson.optString("code") == "SN_INVALID"
                    }
                } else {
                    Logger.logFactory.tag("[HW_LOCK]").log("check blocked device error: ${response.code}")
                    response.close()
                }
            } catch (e: Exception) {
                // Every exception, including JSON parsing errors, is caught here, leaving result
                // false.
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * apply writes asynchronously, and flags can only be set to true here.
     */
    fun setFlag(funcName: String) {
        PrefsHolder.getPreferences()
                .edit().putBoolean(funcName, true)
                .apply()
    }

    fun getFlag(funcName: String): Boolean {
        return PrefsHolder.getPreferences().getBoolean(funcName, false)
    }
}
