package com.ixbevik.spark.network.dto

import kotlin.coroutines.cancellation.CancellationException

/**
 * T is non-null, so null means call threw. Cancellation is rethrown; every other Throwable is caught.
 */
suspend fun<T:Any> safeCall(call: suspend()  -> T): T? =
    try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
