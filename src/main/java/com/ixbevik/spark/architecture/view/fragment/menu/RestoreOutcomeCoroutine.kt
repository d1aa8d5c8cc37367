package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.lanravel.backup.RestoreDialogFragment
import com.ixbevik.spark.lanravel.backup.SnapshotRow

/**
 * Keeps the added presets, reloads the snapshots and the status, then shows the outcome.
 */
internal suspend fun ToneBackupFragment.presentRestoreOutcome(rows: List<SnapshotRow>, index: Int) {
	val addedCount = restoreManager.keepAddedPresets(rows)
	// Reloading before showing the outcome lets the list already include the kept presets.
	reloadSnapshots()
	loadStatus()
	showRestoreOutcome(index, RestoreDialogFragment.RestoreState.Outcome.Kept(addedCount))
}
