/*
 * Lazily builds one shared preferences-backed toggle using double-checked locking. Only the first
 * call needs a context, and a null one there throws IllegalArgumentException.
 */
package com.ixbevik.spark.utilities

import android.content.Context

public object FirstLaunchServiceProvider : ToggleStateProvider {
    @Volatile
    private var instance: ToggleState? = null

    override fun getFirstLaunchService(context: Context?): ToggleState = instance ?: synchronized(this) {
        instance ?: context?.let { FirstLaunchPreferences.create(it, "VideoLaunchInfo").also { created -> instance = created } }
        ?: throw IllegalArgumentException("First Launch service need context to initialize it.")
    }
}
