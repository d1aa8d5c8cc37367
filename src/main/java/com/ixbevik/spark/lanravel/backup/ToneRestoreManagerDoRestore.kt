package com.ixbevik.spark.lanravel.backup

/** Refresh the presets of each bank that was just restored. */
internal suspend fun ToneRestoreManager.refreshPulled(pulled: List<ToneRestoreManager.PulledBank>) =
    callRefreshPresets(pulled.map { it.dordaZoType }.distinct())
