package com.ixbevik.spark.network.dto

/**
 * T is non-null, so null means call threw. Every Throwable, cancellation included, is caught.
 */
suspend fun<T:Any> safeCall(call: suspend()  -> T): T? =
    try {
        call()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
