/*
 * Watches the coordinator's backup states and reloads the snapshots and the status once after each
 * save. The caller owns the shared flag: a Running state sets it, and the next Idle state clears
 * it and runs the reload.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Collects backup states; once a running save goes idle, reloads the snapshots and the status. */
internal class SaveStateCollector(
	private val fragment: ToneBackupFragment,
	private val saved: Ref.BooleanRef,
) : FlowCollector<ToneBackupCoordinator.ToneBackupState> {
	override suspend fun emit(state: ToneBackupCoordinator.ToneBackupState) {
		fragment.handleSaveState(state)
		when (state) {
			is ToneBackupCoordinator.ToneBackupState.Running -> {
				saved.element = true
			}

			is ToneBackupCoordinator.ToneBackupState.Idle -> if (saved.element) {
				saved.element = false
				fragment.reloadSnapshots()
				fragment.loadStatus()
			}
		}
	}
}
