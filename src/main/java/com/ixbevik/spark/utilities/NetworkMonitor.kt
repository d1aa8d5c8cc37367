/*
 * Answers connectivity questions about the active network. It does this either through a lazily
 * created singleton that keeps its ConnectivityManager, or through a companion check that looks
 * the manager up on every call. Both paths read the active network's NetworkCapabilities and
 * return false when there is no active network or no capabilities.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkMonitor private constructor(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun getActiveNetworkCapabilities(): NetworkCapabilities? {
        return connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
    }

    fun hasBasicCapability(): Boolean {
        return getActiveNetworkCapabilities()?.let {
            // NET_CAPABILITY_VALIDATED is set once the system has verified that this network
            // reaches the internet.
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false
    }

    fun hasWifiTransport(): Boolean {
        return getActiveNetworkCapabilities()?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } ?: false
    }

    companion object {

        @Volatile
        private var instance: NetworkMonitor? = null

        private fun createInstance(context: Context?): NetworkMonitor {
            // A null context makes requireNotNull throw IllegalArgumentException with this
            // message.
            instance = NetworkMonitor(
                requireNotNull(context) { "Required value was null." }
            )
            return instance!!
        }

        fun getInstance(context: Context?): NetworkMonitor = getOrInitSynchronized(instance, this) { createInstance(context) }

        /**
         * Needs no singleton instance. A missing network or null capabilities both yield false
         * through the elvis operator.
         */
        fun hasBasicCapability(context: Context) = let {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        } ?: false
    }
}
