package com.ixbevik.spark.looper

/**
 * The looper's demo mode, in which it offers no count-in and no drums. Nothing in the app turns it on.
 */
object AppSettings {
    fun isDemoMode(): Boolean = false
}
