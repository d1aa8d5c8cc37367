/*
 * Turns a snapshot row's popup choice into the matching fragment call for restore, rename or
 * delete. The three action strings come in through the constructor and are compared with the label
 * that was picked.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.lanravel.backup.SnapshotRow
import com.ixbevik.spark.utilities.PopupActions

/**
 * Routes the restore / rename / delete popup actions for a snapshot row to the fragment.
 */
class PopupActionListenerImpl internal constructor(
	private val restoreAction: String,
	private val fragment: ToneBackupFragment,
	private val row: SnapshotRow,
	private val renameAction: String,
	private val deleteAction: String,
) : PopupActions.PopupActionListener {
	override fun onActionSelected(popup: PopupActions, action: String) {
		// The branches are tested in order, so if two action strings are equal the earlier branch
		// wins, and restore comes first. An action that matches none of them does nothing, since
		// there is no else branch.
		when {
			action == restoreAction -> fragment.confirmRestore(row)
			action == renameAction -> fragment.promptRename(row)
			action == deleteAction -> fragment.confirmDelete(row)
		}
	}
}
