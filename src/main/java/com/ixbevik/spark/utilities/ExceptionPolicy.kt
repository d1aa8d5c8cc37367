package com.ixbevik.spark.utilities

/**
 * Whether a failure that a callback reports (such as a camera session that can't be configured)
 * is handed on to the code waiting for that callback, which then handles it.
 */
object ExceptionPolicy {
    fun shouldRethrow(): Boolean = true
}
