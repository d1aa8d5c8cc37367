package com.ixbevik.spark.lanravel.backup

import android.content.Context
import result.ApiResult
import app.pririnor.EvreTiaService
import com.ixbevik.spark.R
import com.ixbevik.spark.lanravel.backup.ToneBackupManager.SaveResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import app.lanravel.PresetNameStore

/**
 * The save workflow and its UI state for one repository.
 * The coordinator owns its launch scope.
 */
class ToneBackupCoordinator(private val context: Context, private val repository: EvreTiaService) {

    private val manager = ToneBackupManager(context, repository)

    // The save-name sidecar; a replaced snapshot's entry is removed from it once its delete succeeds.
    private val snapshotStore = PresetNameStore(context)

    /**
     * SupervisorJob keeps one failed save from cancelling the scope for later saves.
     * Main.immediate runs status updates on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    sealed class ToneBackupState {
        /** @param replacing the snapshot this save supersedes, or null. */
        data class Running(val note: String, val progress: ToneProgress? = null, val replacing: String? = null) :
            ToneBackupState()
        object Idle : ToneBackupState()
    }

    private val mutableStatus = MutableStateFlow<ToneBackupState>(ToneBackupState.Idle)
    val status: StateFlow<ToneBackupState> = mutableStatus.asStateFlow()
    /**
     * This is the only guard against overlapping saves. It holds from the Running set in
     * startBackup until showNotice sets Idle.
     */
    val isSaving: Boolean get() = mutableStatus.value is ToneBackupState.Running

    private val mutableNotice = MutableStateFlow<String?>(null)
    val notice: StateFlow<String?> = mutableNotice.asStateFlow()

    private fun showNotice(message: String) {
        // Every SaveResult branch ends here, so a save that returns a result always leaves the
        // status Idle with a notice set.
        mutableNotice.value = message
        // Clear the in-flight status.
        mutableStatus.value = ToneBackupState.Idle
    }

    /**
     * After a Replace save produced a new snapshot, deletes the one it superseded. A failed delete
     * is only logged; the old snapshot stays listed.
     */
    private suspend fun deleteReplacedIfEarned(replacedId: String, result: SaveResult) {
        // Only a newly created snapshot earns removal of the superseded one. A dedupe,
        // StillProcessing or Failure keeps it.
        if (result !is SaveResult.Success || result.deduplicated) {
            Logger.log.info("LanraVel: replace produced no new snapshot ($result) — keeping $replacedId")
            return
        }
        when (val deleted = repository.deleteSnapshot(replacedId)) {
            is ApiResult.Success -> {
                Logger.log.info("LanraVel: replace — DELETE /v2/bank_snapshots/$replacedId -> 200")
                snapshotStore.removeName(replacedId)
            }
            is ApiResult.Failure -> Logger.log.error(
                deleted.throwable,
                "LanraVel: replace delete failed — the new snapshot is saved anyway"
            )
        }
    }

    private fun handleSaveResult(result: SaveResult) {
        when (result) {
            is SaveResult.Success -> {
                // A dedupe creates nothing server-side.
                snapshotCreated = !result.deduplicated
                showNotice(successMessage(result))
            }
            is SaveResult.StillProcessing -> {
                Logger.log.info("LanraVel: snapshot ${result.snapshotId} still building past the poll deadline")
                showNotice("Backup is still processing — it will appear in your list shortly")
            }
            is SaveResult.Failure -> {
                Logger.log.warn("LanraVel: backup failure — ${result.message}")
                showNotice("Backup failed: ${result.message}")
            }
        }
    }

    private fun successMessage(result: SaveResult.Success): String = if (result.deduplicated)
        "Content matches an existing snapshot — no new snapshot created"
    else context.getString(R.string.jh)

    // Whether the last save created a new snapshot; cleared once read.
    private var snapshotCreated = false

    /**
     * Returns the flag and resets it, so a second call returns false until another save creates a
     * snapshot.
     */
    fun consumeSnapshotCreated(): Boolean = snapshotCreated.also { snapshotCreated = false }

    fun clearNotice() {
        mutableNotice.value = null
    }

    suspend fun refreshSnapshots(): BackupStatus = manager.computeStatus()

    /**
     * Returns false when a save is already in flight.
     *
     * @param replacing the one snapshot this save supersedes (a Replace pick), or null.
     */
    fun startBackup(note: String, replacing: String?): Boolean {
        if (isSaving) {
            Logger.log.warn("LanraVel: a save is already in flight — ignoring the new one")
            return false
        }
        // Set synchronously before the launch, so an immediate second call sees isSaving and is
        // refused.
        mutableStatus.value = ToneBackupState.Running(note, replacing = replacing)
        scope.launch {
            // Each progress report rebuilds Running, keeping the note and the replaced id.
            val result = manager.saveSnapshot(note) { progress ->
                mutableStatus.value = ToneBackupState.Running(note, progress, replacing)
            }
            // This runs before handleSaveResult, so the status stays Running until the replace
            // step finishes.
            if (replacing != null) deleteReplacedIfEarned(replacing, result)
            handleSaveResult(result)
        }
        return true
    }
}
