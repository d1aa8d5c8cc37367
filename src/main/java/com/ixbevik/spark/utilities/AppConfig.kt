/*
 * A single process-wide object holds these settings. The host getters are computed on every read,
 * so assigning hostOverride at run time redirects each backend from its next read on. Java callers
 * see two forms of most flags: a renamed "…Value" accessor from @JvmName and an explicit isX()
 * function. Only updateStagingState, updateLoginState, setDebugMode and toggleEnabled call
 * notifyChange; assigning a var directly, including isDebugMode, notifies no one.
 */
package com.ixbevik.spark.utilities

import androidx.databinding.BaseObservable

/**
 * The app's build and debug settings and the hosts of its backends. The hosts are settings: a
 * host override (the system property "app.hostOverride", or set at run time) points every one of
 * them at another server. A change to a debug setting notifies the observers.
 */
object AppConfig : BaseObservable() {

    /**
     * This is read once, when the object is first initialised. Null keeps every built-in host.
     */
    var hostOverride: String? = System.getProperty("app.hostOverride")

    fun hasHostOverride(): Boolean = hostOverride != null

    var apiKey: String = ""

    @get:JvmName("apiHostValue")
    val apiHost: String get() = hostOverride ?: "api.vendor.example"

    fun getApiHost(): String = apiHost

    @get:JvmName("sparkHostValue")
    val sparkHost: String get() = hostOverride ?: "spark.vendor.example"

    fun getSparkHost(): String = sparkHost

    val userApiHost: String get() = hostOverride ?: "user-api.vendor.example"

    val tellaDexHost: String get() = hostOverride ?: "guest-auth.vendor.example"

    val listrakUrl: String get() = "https://" + (hostOverride ?: "listrak.vendor.example") + "/"

    val baseUrl: String get() = "https://" + (hostOverride ?: "auth.vendor.example") + "/"

    @get:JvmName("internalBuildValue")
    val isInternalBuild: Boolean = false

    fun isInternalBuild(): Boolean = isInternalBuild

    @get:JvmName("stagingValue")
    var isStaging: Boolean = false
        /**
         * The private setter makes updateStagingState the only way in, so every change reaches the
         * observers.
         */
        private set

    fun isStaging(): Boolean = isStaging

    fun updateStagingState(staging: Boolean) {
        isStaging = staging
        notifyChange()
    }

    fun isInternalOrStaging(): Boolean = isInternalBuild || isStaging

    var isLoggedIn: Boolean = false
        private set

    fun updateLoginState(loggedIn: Boolean) {
        isLoggedIn = loggedIn
        notifyChange()
    }

    @get:JvmName("debugModeValue")
    @set:JvmName("debugModeValue")
    var isDebugMode: Boolean = false

    fun isDebugMode(): Boolean = isDebugMode

    fun setDebugMode(enabled: Boolean) {
        isDebugMode = enabled
        notifyChange()
    }

    var isBetaEnabled: Boolean = false

    @get:JvmName("featureGateValue")
    var isFeatureGate: Boolean = false

    fun isFeatureGate(): Boolean = isFeatureGate

    var isTestOverride: Boolean = false

    var autoUpdate: Boolean = false

    fun isAutoUpdate(): Boolean = autoUpdate

    private var enabled = false

    fun isEnabled(): Boolean = enabled

    /**
     * Each call flips the flag, so two calls restore it, and each call notifies.
     */
    fun toggleEnabled() {
        enabled = !enabled
        notifyChange()
    }

    var proEnabled: Boolean = false

    fun isProEnabled(): Boolean = proEnabled

    var builtInLiveJam: Boolean = false

    fun hasBuiltInLiveJam(): Boolean = builtInLiveJam

    var skipLiveJamPrompt: Boolean = false

    fun skipsLiveJamPrompt(): Boolean = skipLiveJamPrompt
}
