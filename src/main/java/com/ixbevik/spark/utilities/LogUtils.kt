package com.ixbevik.spark.utilities

object LogUtils {
    /**
     * Both arguments are ignored, but callers still pay to build the message string.
     */
    fun log(tag: String, msg: String) {
        // Logging is disabled; messages are discarded.
    }
}
