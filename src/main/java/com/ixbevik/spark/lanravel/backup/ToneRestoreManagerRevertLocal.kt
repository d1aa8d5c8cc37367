package com.ixbevik.spark.lanravel.backup

import com.ixbevik.spark.evretia.dto.DordaZoType

/** Refresh the presets for each (category, bank) that was reverted. */
internal suspend fun ToneRestoreManager.refreshReverted(pairs: List<Pair<*, DordaZoType>>) =
    callRefreshPresets(pairs.map { it.second })
