/*
 * Lazily builds one PrefsFirstRunState named VideoLaunchInfo and caches it in a volatile field
 * using double-checked locking. Before it exists, a null context throws IllegalArgumentException;
 * after that, the context is ignored.
 */
package com.ixbevik.spark.utilities

import android.content.Context

object LaunchInfoProvider : LaunchRecordSource {
    @Volatile
    private var cachedInfo: Switchable? = null

    override fun getLaunchRecord(context: Context?): Switchable = cachedInfo ?: synchronized(this) {
        cachedInfo ?: context?.let {
            return@synchronized PrefsFirstRunState.create(
                it,
                "VideoLaunchInfo"
            ).also { created -> cachedInfo = created }
        }
        ?: throw IllegalArgumentException("First Launch service need context to initialize it.")
    }
}
