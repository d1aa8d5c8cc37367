/*
 * Reports whether the active network has validated internet access and whether it uses Wi-Fi.
 * Static calls take a Context each time, and a lazily created singleton holds its own
 * ConnectivityManager. The static getInstance, from and instanceFor all go through
 * getOrCreateInstance, and isOnline and isConnected go through hasInternet.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkChecker private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: NetworkChecker? = null
        fun hasInternet(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = connectivityManager.activeNetwork?.let { activeNetwork ->
                connectivityManager.getNetworkCapabilities(activeNetwork)
            }
            // Validated means the system confirmed that this network reaches the internet; no
            // active network, or no capabilities for it, gives false.
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        }
        fun getOrCreateInstance(context: Context?): NetworkChecker {
            return getOrInitSynchronized(instance, this) { createInstance(context) }
        }
        // The same checker under the names its callers reach it by.
        fun getInstance(context: Context?): NetworkChecker = getOrCreateInstance(context)

        fun from(context: Context?): NetworkChecker = getOrCreateInstance(context)

        fun instanceFor(context: Context?): NetworkChecker = getOrCreateInstance(context)

        fun isOnline(context: Context): Boolean = hasInternet(context)

        fun isConnected(context: Context): Boolean = hasInternet(context)

        /**
         * Stores the new checker in instance; requireNotNull throws IllegalArgumentException when
         * context is null.
         */
        private fun createInstance(context: Context?): NetworkChecker {
            instance = NetworkChecker(requireNotNull(context))
            return instance!!
        }
    }

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * @return null if there is no internet connection or non null if at least one active network found
     */
    fun getActiveNetworkCapabilities() =
        connectivityManager.activeNetwork?.let { activeNetwork ->
            connectivityManager.getNetworkCapabilities(activeNetwork)
        }

    fun hasInternetCapability() =
        getActiveNetworkCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ?: false

    fun isWifi() =
        getActiveNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            ?: false
}
