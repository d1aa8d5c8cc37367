/*
 * Remote configuration provider kept as one shared instance. Construction loads bundled XML
 * defaults, opens a preferences cache and starts a background fetch. A successful fetch replaces
 * the live config and is written to the cache; a failed one falls back to the cache if it holds
 * anything. getValue prefers the live or cached value over the default, so until the fetch settles
 * only defaults are returned.
 */
package com.ixbevik.spark.config

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.network.ConfigProvider
import app.network.readXmlEntry
import app.network.toMap
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.ScopeLauncher
import com.ixbevik.spark.utilities.getOrInitSynchronized
import java.net.HttpURLConnection
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

class AlibabaWrapper private constructor(context: Context) : ConfigProvider {
    private var defaults: Map<String, Any?>
    private var config: Map<String, Any?> = mapOf()
    private val prefs: SharedPreferences

    companion object {
        @Volatile
        private var instance: AlibabaWrapper? = null

        private fun getConfigUrl(): String = "https://${AppConfig.getSparkHost()}/api/remote_config"

        fun getInstance(context: Context?): AlibabaWrapper = getOrInitSynchronized(instance, this) {
            // requireNotNull throws if the context is null when the instance is created.
            instance = AlibabaWrapper(requireNotNull(context))
            instance!!
        }
    }

    init {
        defaults = context.resources.getXml(R.xml.b).let { parser ->
            parser.next()
            val params = LinkedHashMap<String, Any?>()
            // The first next() moves past the document start. The do-while then handles the
            // current event before advancing until END_DOCUMENT, adding every entry element
            // through readXmlEntry and only logging all other events.
            do {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        if (parser.name == "entry") {
                            params.readXmlEntry(parser)
                        }
                    }
                    XmlPullParser.END_TAG -> Log.i("[REMOTE]", "tag ${parser.name} end")
                    XmlPullParser.TEXT -> Log.i("[REMOTE]", "text ${parser.text}")
                    else -> Log.i("[REMOTE]", "other event: ${parser.eventType}")
                }
            } while (parser.next().also { Log.i("[REMOTE]", "parse event: $it") } != XmlPullParser.END_DOCUMENT)
            parser.close()
            return@let params.toMap()
        }
        prefs = context.applicationContext.getSharedPreferences("AlibabaCache", Context.MODE_PRIVATE)
        loadConfig()
    }

    private fun loadConfig(callback: (() -> Unit)? = null) {
        ScopeLauncher.launchInScope {
            fetchRemoteConfig()?.let { configMap ->
                Log.i("[Ali]", "Get config success.")

                // Cache the fetched config
                config = configMap

                prefs.edit().apply {
                    // Keys already cached are overwritten but none are removed, so keys missing
                    // from a new config stay in the cache. Strings and Booleans keep their type;
                    // any other value, including null, is stored as its toString text.
                    config.forEach { e ->
                        val key = e.key
                        when (val v = e.value) {
                            is String -> {
                                putString(key, v)
                            }
                            is Boolean -> {
                                putBoolean(key, v)
                            }
                            else -> {
                                putString(key, v.toString())
                            }
                        }
                    }
                    apply()
                }
                callback?.invoke()
            } ?: run {
                // An empty cache leaves config as it was, so getValue keeps using the defaults.
                prefs.all.takeIf { prefs ->
                    prefs.isNotEmpty()
                }?.let {
                    Log.i("[Ali]", "Get config from cache.")
                    this@AlibabaWrapper.config = prefs.all
                }

                callback?.invoke()
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun fetchRemoteConfig(): Map<String, Any?>? {
        // Prepare URL and request
        val requestUrl = getConfigUrl()
        val client = OkHttpClient()
        val request = Request.Builder().url(requestUrl).get().build()

        var result: String? = null

        try {
            // Any exception, a non-200 status or unparsable JSON yields null, which sends
            // loadConfig to the cache.
            val response = client.newCall(request).execute()
            if (response.code == HttpURLConnection.HTTP_OK) {
                result = response.body?.string()
            }
            response.close()
        } catch (ignored: Exception) {
        }

        return runCatching { result?.let { JSONObject(it) }?.toMap() }.getOrNull()
    }

    override fun getValue(forKey: String): String {
        // Example: a key absent from config but present in defaults returns the default's text; a
        // key absent from both returns an empty string.
        return config[forKey]?.toString() ?: defaults[forKey]?.toString() ?: ""
    }
}
