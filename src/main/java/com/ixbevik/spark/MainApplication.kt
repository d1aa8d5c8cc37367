/*
 * Application subclass that keeps itself as a context once base start-up finishes.
 */
package com.ixbevik.spark

import android.content.Context

class MainApplication : SparkApplication() {
    private var appContext: Context? = null
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }
}
