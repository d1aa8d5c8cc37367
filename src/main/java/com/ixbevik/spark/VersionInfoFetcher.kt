/*
 * Sends a blocking GET for a package's version info to the configured API host, parses the JSON
 * with Gson into VersionResponse, and returns its android field. A malformed URL, a non-200
 * status, a null body or any exception leaves the result null.
 */
package com.ixbevik.spark

import com.google.gson.GsonBuilder
import com.ixbevik.spark.utilities.AppConfig
import java.net.HttpURLConnection
import logging.Logger
import okhttp3.OkHttpClient as HttpClient
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object VersionInfoFetcher {

    fun fetchVersionInfo(appPackage: String): VersionInfo? {
        // toHttpUrlOrNull returns null for a string that is not a valid HTTP URL, and the method
        // then returns null without a request.
        val url: HttpUrl? = buildUrl(appPackage).toHttpUrlOrNull()
        var versionInfo: VersionInfo? = null
        if (url != null) {
            val request: Request = Request
                .Builder()
                .url(url)
                .get()
                .build()
            try {
                // Builds a new client for each call; execute blocks the calling thread, so Android
                // disallows calling this on the main thread.
                val response: Response = HttpClient
                    .Builder()
                    .build()
                    .newCall(request)
                    .execute()
                // use closes the response on every path, including when parsing throws.
                response.use {
                if (response.code == HttpURLConnection.HTTP_OK) {
                    val body: ResponseBody? = response.body
                    if (body != null) {
                        val json: String? = body.string()
                        if (json != null) {
                            // Dates are parsed without a time zone in the pattern.
                            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                            versionInfo =
                                gson.fromJson(json, VersionResponse::class.java).android
                        }
                    }
                } else {
                    Logger.warn("request failed:" + response.code)
                }
                }
            } catch (e: Exception) {
                // The exception is logged and swallowed, so callers see only null.
                Logger.error(e)
            }
        }
        return versionInfo
    }

    private fun buildUrl(appPackage: String): String {
        return "https://" + AppConfig.getApiHost() + "/api/package/" + appPackage
    }
}
