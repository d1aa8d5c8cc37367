/*
 * Refreshes presets once for each distinct type among the added presets.
 */
package com.ixbevik.spark.lanravel.backup

internal suspend fun ToneRestoreManager.refreshAddedPresets(added: List<BackupDiffer.AddedPreset>) =
    callRefreshPresets(added.map { it.dordaZoType }.distinct())
