package com.ixbevik.spark.evretia

import com.ixbevik.spark.utilities.AppConfig
import logging.Logger
import java.net.URL

enum class PGHost(private val base: String) {
    Staging("staging-api.service.example"),
    Production("api.service.example");

    /**
     * The host, or AppConfig's host override where one is set. The URLs are rebuilt on each
     * access, so they follow the setting.
     */
    private val host: String get() = AppConfig.hostOverride ?: base
    val v3API: URL get() = URL("https://$host/v3")
    val v1API: URL get() = URL("https://$host/api")
    val v2API: URL get() = URL("https://$host/v2")

    /**
     * Returns the bare host, which is what currentHost logs.
     */
    override fun toString(): String = base


    companion object {
        fun buildV2Command(cmd: String): String {
            return "$v2URLString/$cmd"
        }
        fun buildV2CommandPath(cmd: String): String {
            return "$v2URLText/$cmd"
        }
        fun buildV3Command(cmd: String): String {
            return "$v3URLString/$cmd"
        }

        /** The tone cloud's endpoints; buildNewApiUrl and buildLegacyUrl give the other API versions'. */
        fun buildUrl(cmd: String): String = buildV2Command(cmd)

        fun buildNewApiUrl(cmd: String): String = buildV3Command(cmd)

        fun buildLegacyUrl(cmd: String): String = "$v1URLString/$cmd"

        /** Sign-in, the user and token refresh. */
        fun getAuthBaseUrl(): String = v1URLString

        /** Facebook sign-in and the password reset. */
        fun getApiBaseUrl(): String = v2URLString
        /**
         * Re-reads the debug setting and logs on every access. Every companion URL getter and
         * builder goes through here.
         */
        val currentHost: PGHost get() {
           val host = if (AppConfig.isStaging) Staging else Production
            Logger.factory.tag("[PGHost]").log(host.toString())
           return host
        }

        val v1URL: URL
            get() {
                return currentHost.v1API
            }

        val v1URLString: String
            get() {
                return v1URL.toString()
            }

        val v2URL: URL
            get() {
                return currentHost.v2API
            }

        val v2URLString: String
            get() {
                return v2URL.toString()
            }

        val v2URLText: String
            get() {
                return v2URL.toString()
            }

        val v3URL: URL
            get() {
                return currentHost.v3API
            }

        val v3URLString: String
            get() {
                return v3URL.toString()
            }
    }
}
