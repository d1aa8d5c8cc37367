package com.ixbevik.spark.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until the network comes back: when a network is up now, it first waits for it to be
 * lost, then for a network to become available again. Cancelling stops the wait.
 */
suspend fun Context.awaitNetworkReconnect() {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var lost = !NetworkChecker.hasInternet(this)
    suspendCancellableCoroutine { continuation ->
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                lost = true
            }

            override fun onAvailable(network: Network) {
                if (!lost) return
                runCatching { connectivityManager.unregisterNetworkCallback(this) }
                if (continuation.isActive) continuation.resume(Unit)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        continuation.invokeOnCancellation {
            runCatching { connectivityManager.unregisterNetworkCallback(callback) }
        }
    }
}
