package com.ixbevik.spark.lanravel.backup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hand a progress update to the caller on the Main dispatcher. */
internal suspend fun reportProgress(progress: ToneProgress, onProgress: (ToneProgress) -> Unit) {
    // The caller always receives progress on Main, whatever dispatcher reports it.
    withContext(Dispatchers.Main) { onProgress(progress) }
}
