/*
 * Shows a dialog screen that lists the user's tone snapshots from the bank repository and lets
 * them save, replace, rename, delete and restore them. Saving goes through the injected backup
 * coordinator: observeSaveState feeds each coordinator state into onBackupStateChanged, which
 * builds a temporary "saving" row, and the end of a run triggers a reload. Restores run in a
 * coroutine that retries interrupted attempts and keeps one RestoreDialogFragment updated through
 * progress, pause, keep/remove decision and done states. All list drawing goes through
 * refreshSnapshotList, which merges snapshotRows, savingRow, pendingSaveId and savedSnapshotId
 * into numbered adapter items. Every view access is guarded by checking the binding or the view.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import logging.Logger
import result.ApiResult
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.applyInsetsTo
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.lanravel.backup.BackupDiffer
import com.ixbevik.spark.lanravel.backup.BackupStatus
import com.ixbevik.spark.lanravel.backup.RestoreDialogFragment
import com.ixbevik.spark.lanravel.backup.SnapshotRenameManager
import com.ixbevik.spark.lanravel.backup.SnapshotRow
import com.ixbevik.spark.lanravel.backup.SnapshotRowAdapter
import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator
import com.ixbevik.spark.lanravel.backup.ToneProgress
import com.ixbevik.spark.lanravel.backup.ToneRestoreManager
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.NetworkChecker
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.awaitNetworkReconnect
import app.ui.binding.ListScreenBinding3
import injection.FragmentInjector
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import app.ui.DividerItemType
import bank.dto.BankSnapshotMeta
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.menu.PreferenceInfo
import app.menu.ToggleItemDelegate
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.pririnor.EvreTiaService
import app.lanravel.PresetNameStore

class ToneBackupFragment : BaseDialogFragment() {

    @Inject
    lateinit var cloud: PGEvreTia

    @Inject
    lateinit var bankRepository: EvreTiaService

    @Inject
    lateinit var backupCoordinator: ToneBackupCoordinator

    /**
     * Created on first use because it needs requireContext(), so it must not be touched before the
     * fragment is attached.
     */
    private val restoreManager: ToneRestoreManager by lazy { createRestoreManager() }

    private val cloudClient: PresetNameStore by lazy { createCloudClient() }

    /**
     * Depends on cloudClient, which is itself lazy and created the first time this one is built.
     */
    private val renameManager: SnapshotRenameManager by lazy { createRenameManager() }

    private lateinit var binding: ListScreenBinding3

    private val snapshotAdapter: MultiTypeAdapter by lazy { createSnapshotAdapter() }

    /**
     * True after the save button is pressed with MAX_ROWS rows present; a row tap then picks the
     * snapshot that the new save replaces instead of opening the row actions.
     */
    private var selectionMode = false
    /**
     * Rows as last loaded from the server, numbered from 1 in server order; buildRows decides what
     * is actually shown.
     */
    private var snapshotRows: List<SnapshotRow> = emptyList()
    /**
     * Text for the placeholder item that buildRows shows when there are no rows at all.
     */
    private var statusMessage: String = ""
    /**
     * Id of the snapshot being replaced by the running save; buildRows hides that row so it does
     * not appear next to the saving placeholder.
     */
    private var pendingSaveId: String? = null
    /**
     * Id of the pre-restore snapshot that the undo bar restores; null means there is nothing to
     * undo.
     */
    private var undoSnapshotId: String? = null

    private var restoreDialog: RestoreDialogFragment? = null
    private var loadingDialog: TrimInfoDialog? = null

    /**
     * Last counted restore progress, reused to rebuild Progress and Paused states with the same
     * counts after a pause or retry; cleared when a restore starts and set to null by a phase-only
     * update.
     */
    private var lastProgress: ToneProgress.Counting? = null

    /**
     * Kept even when the binding does not exist yet, so onRetryClicked can read the latest status.
     */
    private var backupStatus: BackupStatus? = null
    private var statusRowEnabled = false
    private var showUndoBar = false

    // Id of the newest snapshot, shown as "saved" right after a save finished.
    private var savedSnapshotId: String? = null

    private var initialLoadDone = false

    /**
     * Placeholder row for a save in progress, prepended to the list by buildRows; null while the
     * coordinator is idle.
     */
    private var savingRow: SnapshotRow? = null

    /**
     * Handles the main action button. Order matters: a tap while selecting only cancels selection,
     * then sign-in is required, then a running save blocks a second one. With 10 rows (MAX_ROWS)
     * the tap enters selection mode so the user picks a row to replace; with fewer rows it asks
     * for a label prefilled with today's label.
     */
    private fun onSaveClicked() {
        if (selectionMode) {
            exitSelectionMode()
            return
        }
        hideUndoBar()

        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Tone Backup")
            return
        }

        if (backupCoordinator.isSaving) return

        if (snapshotRows.size >= MAX_ROWS) {
            enterSelectionMode()
        } else {
            showRenameDialog(
                title = R.string.lh,
                prefill = todayLabel(),
                onSave = { label -> saveNewSnapshot(label) },
            )
        }
    }

    private fun saveNewSnapshot(note: String) {
        hideUndoBar()
        saveSnapshot(note)
    }

    /**
     * Uses dismissAllowingStateLoss so this can be called from coroutines or onDestroyView after
     * the state is saved.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    private fun dismissRestoreFlow() {
        restoreDialog?.dismissAllowingStateLoss()
        restoreDialog = null
    }

    /**
     * The status is stored before the binding check, so a status that arrives early is not lost.
     * When the status row is disabled, the empty layout is hidden and nothing else is drawn. Each
     * branch starts from the same reset: spinner off, icon on, error and retry hidden.
     */
    private fun showBackupStatus(status: BackupStatus) {
        backupStatus = status
        if (!::binding.isInitialized) return
        val b = binding

        if (!statusRowEnabled) {
            b.emptyLayout.isVisible = false
            return
        }

        val isBackedUp = status is BackupStatus.BackedUp
        // A backed-up status hides the whole status block; the block is only shown for the other
        // states.
        b.emptyLayout.isVisible = !isBackedUp

        b.progressBar.isVisible = false
        b.iconImage.isVisible = true
        b.errorText.isVisible = false
        b.retryButton.isVisible = false

        when (status) {
            is BackupStatus.Unknown -> {
                b.iconImage.isVisible = false
                b.progressBar.isVisible = true
                b.emptyText.text = "Backing up…"
                b.emptyText.setTextColor(getColorCompat(R.color.H))
            }
            is BackupStatus.BackedUp -> {
                b.iconImage.setImageResource(R.drawable.ic_check_circle_soild)
                tintStatusIcon(R.color.i)
                b.emptyText.text = "Backed up"
                b.emptyText.setTextColor(getColorCompat(R.color.H))
            }
            is BackupStatus.NotBackedUp -> {
                b.iconImage.setImageResource(R.drawable.ic_info_solid)
                tintStatusIcon(R.color.x)
                val n = status.count
                // Singular text for exactly one tone; any other count, including 0, uses the
                // plural form.
                b.emptyText.text = if (n == 1) "1 tone isn't backed up" else "$n tones aren't backed up"
                b.emptyText.setTextColor(getColorCompat(R.color.x))
                b.retryButton.isVisible = true
            }
            is BackupStatus.CantReach -> {
                b.iconImage.setImageResource(R.drawable.ic_wifi_disable)
                tintStatusIcon(R.color.O)
                b.emptyText.text = "Can't reach your backup"
                b.emptyText.setTextColor(getColorCompat(R.color.H))
                b.errorText.isVisible = true
                // Shows how long ago the backup was last verified, or a not-verified text when no
                // time is known.
                b.errorText.text = formatVerifiedAge(status.lastVerifiedEpochMs)
                b.retryButton.isVisible = true
            }
        }
    }

    /**
     * Whole hours are truncated. A time 90 minutes ago gives 5,400,000 / 3,600,000 = 1, so "Last
     * verified 1h ago"; 59 minutes gives 0, and a time in the future gives a negative value, both
     * shown as "moments ago".
     */
    private fun formatVerifiedAge(epochMs: Long?): String {
        if (epochMs == null) return "Not verified yet"
        val hours = ((System.currentTimeMillis() - epochMs) / 3_600_000L).toInt()
        return if (hours < 1) "Last verified moments ago" else "Last verified ${hours}h ago"
    }

    /**
     * Builds a plain Dialog from a layout rather than a DialogFragment, so it is not restored
     * after a configuration change. The window is stretched to full width with a transparent
     * background.
     */
    private fun showRenameDialog(@StringRes title: Int, prefill: String, onSave: (String) -> Unit) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val content = layoutInflater.inflate(R.layout.q, null)
        dialog.setContentView(content)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        content.findViewById<TextView>(R.id.X5).setText(title)
        val etText = content.findViewById<EditText>(R.id.ah)
        etText.setText(prefill)
        // Puts the cursor after the prefilled text so typing appends to it.
        etText.setSelection(etText.text.length)

        content.findViewById<Button>(R.id.b3).setOnClickListener { dialog.dismiss() }
        content.findViewById<Button>(R.id.c3).setOnClickListener {
            val n = etText.text.toString().trim()
            dialog.dismiss()
            // Input that is empty or only whitespace falls back to the prefill, so onSave never
            // receives an empty label.
            onSave(n.ifEmpty { prefill })
        }
        dialog.show()
    }

    /**
     * Registers the row types the list can show: toggle items with no-op callbacks, snapshot rows
     * whose taps go to onRowTapped, and dividers.
     */
    private fun createSnapshotAdapter(): MultiTypeAdapter = MultiTypeAdapter(
        layoutInflater,
        ToggleItemDelegate(
            onItemClicked = { },
            onToggleSwitchChanged = { _, _ -> },
        ),
        SnapshotRowAdapter(
            onRowClicked = { row -> onRowTapped(row) },
        ),
        DividerItemType(),
    )

    /**
     * Maps server metadata to a display row. A missing id becomes "", which the row actions and
     * delete, rename and replace paths reject as blank. A missing preset count becomes 0. The name
     * comes from renameManager; if that gives null, a formatted default is built from the creation
     * date, or from another string resource when the date is blank.
     */
    private fun BankSnapshotMeta.toSnapshotRow(number: Int): SnapshotRow {
        val id = this.id.orEmpty()
        val created = formatIsoDate(createdAt)
        val count = presetCount ?: 0
        return SnapshotRow(
            id = id,
            note = renameManager.resolveName(id, note)
                ?: getString(R.string.kh, created.ifBlank { getString(R.string.Sg) }),
            subtitle = "$count tones · $created",
            number = number,
            presetCount = count,
        )
    }

    /**
     * Parses an ISO timestamp as UTC and formats it as a medium local date. Fractional seconds are
     * cut at the first '.', and a trailing 'Z' is then removed. SimpleDateFormat.parse(String)
     * ignores text after the seconds, so an offset would not shift the time. Blank input gives "".
     * A parse error or null result falls back to the first 10 characters, which is the
     * year-month-day part of a well-formed value.
     */
    private fun formatIsoDate(iso: String?): String {
        if (iso.isNullOrBlank()) return ""
        return try {
            val inFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
            val date = inFmt.parse(iso.substringBefore('.').removeSuffix("Z")) ?: return iso.take(10)
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
        } catch (_: Exception) { iso.take(10) }
    }

    /**
     * Default label for new saves: a string resource filled with today's medium local date.
     */
    private fun todayLabel(): String = getString(
        R.string.kh,
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date()),
    )

    /**
     * Progress state for the restore dialog that carries the last known counts, so a retry does
     * not reset the shown numbers to an indeterminate state.
     */
    private fun progressStateFor(subject: String?): RestoreDialogFragment.RestoreState.Progress {
        val p = lastProgress
        return if (p != null) {
            RestoreDialogFragment.RestoreState.Progress(subject, p.done, p.total, p.unit)
        } else {
            RestoreDialogFragment.RestoreState.Progress(subject)
        }
    }

    /**
     * Same as progressStateFor, but for the paused state shown while waiting for the user or the
     * network.
     */
    private fun currentProgressState(): RestoreDialogFragment.RestoreState.Paused {
        val p = lastProgress
        return if (p != null) {
            RestoreDialogFragment.RestoreState.Paused(p.done, p.total, p.unit)
        } else {
            RestoreDialogFragment.RestoreState.Paused()
        }
    }

    private fun createRestoreManager(): ToneRestoreManager =
        ToneRestoreManager(requireContext().applicationContext, bankRepository)

    private fun createCloudClient(): PresetNameStore =
        PresetNameStore(requireContext().applicationContext)

    private fun createRenameManager(): SnapshotRenameManager =
        SnapshotRenameManager(bankRepository, cloudClient)

    /**
     * Taps mean "replace this snapshot" in selection mode and "show actions" otherwise.
     */
    private fun onRowTapped(row: SnapshotRow) {
        if (selectionMode) {
            promptNoteForRow(row)
            return
        }
        showRowActions(row)
    }

    private fun showToast(message: String) {
        // Skipped when the fragment is no longer added, because results can arrive from coroutines
        // after it is detached.
        if (isAdded) activity?.showGeneralToast(message)
    }

    /**
     * Exhaustive when over the two validation reasons, so adding a reason breaks compilation here
     * until a text is given.
     */
    private fun reasonTextOf(reason: SnapshotRenameManager.InvalidReason): String = when (reason) {
        SnapshotRenameManager.InvalidReason.EMPTY -> "name required"
        SnapshotRenameManager.InvalidReason.TOO_LONG -> "max 500 characters"
    }

    private fun setStatusMessage(message: String) {
        statusMessage = message
    }

    private fun restoredCountText(count: Int): String = getString(R.string.fh, count)

    /**
     * A counted step reads as the phase label followed by "done / total", for example "... 3 /
     * 12"; a phase-only step shows its label alone.
     */
    private fun formatProgress(progress: ToneProgress): String = when (progress) {
        is ToneProgress.Counting -> "${progress.phaseLabel} ${progress.done} / ${progress.total}"
        is ToneProgress.Phase -> progress.label
    }

    private fun getColorCompat(colorRes: Int): Int =
        ContextCompat.getColor(requireContext(), colorRes)

    /**
     * SRC_IN replaces the icon's colours with the given colour while keeping its alpha shape.
     */
    private fun tintStatusIcon(colorRes: Int) {
        binding.iconImage.setColorFilter(getColorCompat(colorRes), PorterDuff.Mode.SRC_IN)
    }

    // Exponential back-off: 1s, 2s, 4s, 8s, capped at 8s.
    private fun retryDelayMillis(attempt: Int): Long =
        (1_000L shl (attempt - 1).coerceIn(0, 3)).coerceAtMost(8_000L)

    /**
     * Setting a background resource can replace the view's padding with the drawable's padding, so
     * the current relative padding is saved first and applied again afterwards.
     */
    private fun applyButtonBackground(button: Button, @DrawableRes res: Int) {
        val start = button.paddingStart
        val top = button.paddingTop
        val end = button.paddingEnd
        val bottom = button.paddingBottom
        button.setBackgroundResource(res)
        button.setPaddingRelative(start, top, end, bottom)
    }

    /**
     * Keeps the header and action button in step with the mode. Selection mode ends by itself when
     * the list becomes empty, because there would be nothing left to pick. Outside selection mode,
     * the button label switches once the row count reaches MAX_ROWS.
     */
    private fun updateSaveButtonState() {
        if (!::binding.isInitialized) return
        val b = binding
        if (selectionMode && snapshotRows.isEmpty()) selectionMode = false

        b.subtitleText.isVisible = selectionMode

        if (selectionMode) {
            b.titleText.setText(R.string.bh)
            b.actionButton.setText(R.string.J)
            applyButtonBackground(b.actionButton, R.drawable.bg_rounded_fill_white10pa_34)
        } else {
            b.titleText.setText(R.string.Rg)
            b.actionButton.setText(if (snapshotRows.size >= MAX_ROWS) R.string.ah else R.string.J9)
            applyButtonBackground(b.actionButton, R.drawable.bg_rounded_nonfill_white30pa_34)
        }
    }

    /**
     * Runs the first load once per fragment instance: initialLoadDone is never reset, so a
     * recreated view does not load again through this path.
     */
    private fun loadIfReady() {
        if (!::binding.isInitialized || initialLoadDone) return
        initialLoadDone = true
        loadSnapshots()
        loadBackupStatus()
    }

    /**
     * The loading message is set and drawn before the request, so an empty list shows it while
     * waiting. On success the rows are renumbered from 1 after the rename manager's migration
     * step. If the coordinator reports a newly created snapshot, the first row is marked as saved.
     * On failure the list is cleared and an error message shown instead.
     */
    private fun loadSnapshots() {
        setStatusMessage(getString(R.string.K3))
        refreshSnapshotList()
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = bankRepository.listSnapshots("spark", trigger = "manual", status = "ready")) {
                is ApiResult.Success -> {
                    val all = result.data.snapshots
                    Logger.log("LanraVel: GET /v2/bank_snapshots -> 200, ${all.size} snapshot(s)")

                    snapshotRows = renameManager.migrateLocalNamesToServerOnce(all)
                        .mapIndexed { index, meta -> meta.toSnapshotRow(index + 1) }
                    savedSnapshotId = if (backupCoordinator.consumeSnapshotCreated()) {
                        snapshotRows.firstOrNull()?.id
                    } else {
                        null
                    }
                    setStatusMessage("")
                }
                is ApiResult.Failure -> {
                    Logger.warn(result.exception, "LanraVel: GET /v2/bank_snapshots failed")
                    snapshotRows = emptyList()
                    setStatusMessage("Can't reach the backup service right now. Please try again later.")
                }
            }
            // While a save is still running, the id of the row being replaced stays hidden, even
            // after this reload.
            if (!backupCoordinator.isSaving) {
                pendingSaveId = null
            }
            // The coroutine can finish after the view is gone, so the list is only redrawn while a
            // view exists.
            if (view != null) refreshSnapshotList()
        }
    }

    /**
     * Does nothing while the status row is disabled; otherwise it asks the coordinator for a fresh
     * status and shows it if the view still exists.
     */
    private fun loadBackupStatus() {
        if (!statusRowEnabled) return
        viewLifecycleOwner.lifecycleScope.launch {
            val status = backupCoordinator.refreshSnapshots()
            if (view != null) showBackupStatus(status)
        }
    }

    /**
     * wasRunning is read before collection starts and lives outside repeatOnLifecycle, so a
     * Running-to-not-Running change is detected even across a stop and start. When that change is
     * seen, snapshots and status are reloaded to pick up the finished save. Collection pauses
     * below STARTED and resumes afterwards.
     */
    private fun observeSaveState() {
        viewLifecycleOwner.lifecycleScope.launch {
            var wasRunning = backupCoordinator.isSaving

            repeatOnLifecycle(Lifecycle.State.STARTED) {
                backupCoordinator.status.collect { state ->
                    onBackupStateChanged(state)

                    val isRunning = state is ToneBackupCoordinator.ToneBackupState.Running
                    if (wasRunning && !isRunning && view != null) {
                        loadSnapshots()
                        loadBackupStatus()
                    }
                    wasRunning = isRunning
                }
            }
        }
    }

    /**
     * Shows the spinner state at once. A false return from startBackup is only logged; the spinner
     * state stays until a later status replaces it.
     */
    private fun saveSnapshot(note: String, replacing: String? = null) {
        showBackupStatus(BackupStatus.Unknown)
        if (!backupCoordinator.startBackup(note, replacing)) {
            Logger.warn("LanraVel: Save ignored — another save is already in flight")
        }
    }

    /**
     * Phase updates clear lastProgress, so a later pause after a phase step shows no counts.
     */
    private fun updateRestoreProgress(subject: String?, progress: ToneProgress) {
        lastProgress = progress as? ToneProgress.Counting
        val state = when (progress) {
            is ToneProgress.Counting -> RestoreDialogFragment.RestoreState.Progress(
                subject, progress.done, progress.total, progress.unit,
            )
            is ToneProgress.Phase -> RestoreDialogFragment.RestoreState.Progress(subject)
        }
        restoreDialog?.setState(state)
    }

    /**
     * Blank ids and the saving placeholder cannot be replaced. Selection mode ends before the
     * label dialog opens, so cancelling that dialog does not leave the screen in selection mode.
     */
    private fun promptNoteForRow(row: SnapshotRow) {
        if (row.id.isBlank() || row.id == SAVING_ROW_ID) return

        exitSelectionMode()
        showRenameDialog(
            title = R.string.lh,
            prefill = todayLabel(),
            onSave = { label -> saveNoteForSnapshot(row.id, label) },
        )
    }

    private fun saveNoteForSnapshot(oldSnapshotId: String, note: String) {
        if (oldSnapshotId.isBlank()) return
        saveSnapshot(note, replacing = oldSnapshotId)
    }

    /**
     * Shows a blocking loading dialog and dismisses it before acting on the result. On success the
     * locally stored name for the id is removed and the list is reloaded from the server.
     */
    private fun performDelete(snapshotId: String) {
        if (snapshotId.isBlank()) return
        showLoadingDialog()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = bankRepository.deleteSnapshot(snapshotId)
            dismissLoadingDialog()
            when (result) {
                is ApiResult.Success -> {
                    Logger.log("LanraVel: DELETE /v2/bank_snapshots/$snapshotId -> 200")
                    cloudClient.removeName(snapshotId)
                    showToast("Snapshot deleted")
                    loadSnapshots()
                }
                is ApiResult.Failure -> {
                    Logger.warn(result.exception, "LanraVel: delete failed")
                    showToast("Can't reach the backup service right now. Please try again later.")
                }
            }
        }
    }

    /**
     * Replaces the note of the matching row only; an unknown id leaves the list unchanged, but it
     * is still redrawn.
     */
    private fun updateRowNote(snapshotId: String, note: String) {
        snapshotRows = snapshotRows.map { row ->
            if (row.id == snapshotId) row.copy(note = note) else row
        }
        if (view != null) refreshSnapshotList()
    }

    /**
     * Does nothing on an empty list, since there would be no row to pick.
     */
    private fun enterSelectionMode() {
        if (snapshotRows.isEmpty()) return
        selectionMode = true
        updateSaveButtonState()
    }

    private fun exitSelectionMode() {
        if (!selectionMode) return
        selectionMode = false
        updateSaveButtonState()
    }

    /**
     * Fallback undo that restores the pre-restore snapshot from the server, without a progress
     * callback. An Indeterminate result reloads the list and status, because the library state is
     * unknown.
     */
    private suspend fun undoViaServer(preId: String) {
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Tone Backup")
            return
        }

        when (val result = restoreManager.restore(preId)) {
            is ToneRestoreManager.RestoreResult.Success -> {
                Logger.log("LanraVel: undo restore ok — server re-restore (pre=$preId)")
                showToast("Restore undone — your previous setup is back")
            }
            is ToneRestoreManager.RestoreResult.Interrupted -> {
                Logger.warn("LanraVel: undo restore interrupted — ${result.message}")
                showToast(getString(R.string.Tg))
            }
            is ToneRestoreManager.RestoreResult.Indeterminate -> {
                Logger.warn("LanraVel: undo restore outcome unknown — ${result.message}")
                showToast("Undo is taking longer than expected — check your library before retrying")
                loadSnapshots()
                loadBackupStatus()
            }
            is ToneRestoreManager.RestoreResult.Failure -> {
                Logger.warn("LanraVel: undo restore failed — ${result.message}")
                showToast("Restore failed: ${result.message}")
            }
        }
    }

    /**
     * Checks run in order: sign-in, then a real row id, then no running save, because restore,
     * rename and delete must not race a save. The popup title joins note and subtitle when there
     * is a subtitle. Actions are matched by their title text, and the cancel title matches no
     * branch, so choosing it does nothing here.
     */
    private fun showRowActions(row: SnapshotRow) {
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Tone Backup")
            return
        }
        if (row.id.isBlank() || row.id == SAVING_ROW_ID) return
        if (backupCoordinator.isSaving) return
        val restoreTitle = getString(R.string.nh)
        val renameTitle = getString(R.string.I)
        val deleteTitle = getString(R.string.wg)
        val cancelTitle = getString(R.string.J)
        PopupActions.showWithHandler(
            this,
            if (row.subtitle.isNotEmpty()) "${row.note}  ·  ${row.subtitle}" else row.note,
            listOf(restoreTitle, renameTitle, deleteTitle, cancelTitle),
            listOf(
                PopupActions.ActionType.Default,
                PopupActions.ActionType.Default,
                PopupActions.ActionType.Destructive,
                PopupActions.ActionType.Default,
            ),
            object : PopupActions.ActionHandler {
                override fun onActionSelected(popup: PopupActions, action: String) {
                    when (action) {
                        restoreTitle -> confirmRestore(row)
                        renameTitle -> promptRename(row)
                        deleteTitle -> confirmDeleteRow(row)
                    }
                }
            },
        )
    }

    /**
     * Runs a restore with retries. The subject is the row's note in curly quotes, or null when
     * blank. subtitleDate is the part of a subtitle such as "12 tones · <date>" after " · ", or ""
     * when there is no separator.
     */
    private fun performRestore(snapshotId: String) {
        hideUndoBar()
        val row = snapshotRows.firstOrNull { it.id == snapshotId }
        val name = row?.note.orEmpty()
        val subject = name.ifBlank { null }?.let { "“$it”" }

        val subtitleDate = row?.subtitle?.substringAfter(" · ", "") ?: ""
        lastProgress = null
        showRestoreFlow(RestoreDialogFragment.RestoreState.Progress(subject))

        viewLifecycleOwner.lifecycleScope.launch {
            // Retries without asking the user, allowed only while the link is up; reset whenever
            // the restore gets further than before.
            var consecutiveBlindRetries = 0
            var lastReachedDone = 0
            var result = restoreManager.restore(snapshotId) { progress ->
                updateRestoreProgress(subject, progress)
            }

            // Interrupted results loop until the restore finishes or the user gives up. Example:
            // the first stop at done=40 (previously 0) resets the counter and retries after 1 s; a
            // second stop at 40 retries after 2 s; a third stop at 40 reaches the limit of 2 and
            // asks the user. Reaching 55 instead would reset the counter. With the link down, the
            // user is asked straight away.
            while (result is ToneRestoreManager.RestoreResult.Interrupted) {
                val reachedDone = lastProgress?.done ?: 0
                if (reachedDone > lastReachedDone) {
                    lastReachedDone = reachedDone
                    consecutiveBlindRetries = 0
                }
                val linkIsUp = NetworkChecker.isConnected(requireContext())
                Logger.warn(
                    "LanraVel: restore interrupted — ${result.message} " +
                        "(reached=$reachedDone, blindRetries=$consecutiveBlindRetries, linkIsUp=$linkIsUp)",
                )
                if (linkIsUp && consecutiveBlindRetries < 2) {
                    consecutiveBlindRetries++
                    restoreDialog?.setState(progressStateFor(subject))
                    // The counter here is only 1 or 2, so the waits are 1 s and 2 s.
                    delay(retryDelayMillis(consecutiveBlindRetries))
                } else {
                    val resume = awaitRestoreResumeDecision(subject)
                    if (!resume) {
                        // Giving up clears the restore session and closes the dialog before
                        // returning; no result branch runs after that.
                        restoreManager.clearSession()
                        dismissRestoreFlow()
                        loadBackupStatus()
                        return@launch
                    }
                    restoreDialog?.setState(progressStateFor(subject))
                }
                result = restoreManager.restore(snapshotId) { progress ->
                    updateRestoreProgress(subject, progress)
                }
            }

            when (val outcome = result) {
                is ToneRestoreManager.RestoreResult.Indeterminate -> {
                    Logger.warn("LanraVel: restore outcome unknown — ${outcome.message}")
                    dismissRestoreFlow()
                    showToast("Restore is taking longer than expected — check your library before retrying")
                    loadSnapshots()
                    loadBackupStatus()
                }
                is ToneRestoreManager.RestoreResult.Success -> {
                    Logger.log(
                        "LanraVel: restore ok — LIVE " +
                            "${outcome.presetsRestored}/${outcome.presetsWritten}, " +
                            "local ${outcome.categoriesWritten}/${outcome.localTotal}, " +
                            "pre=${outcome.preRestoreSnapshotId}",
                    )

                    val loaded = outcome.presetsWritten
                    val written = outcome.localTotal
                    // Offers undo and reloads before choosing how to finish, so these steps happen
                    // for both partial and full restores.
                    showUndoRestoreBar(preRestoreSnapshotId = outcome.preRestoreSnapshotId)
                    loadSnapshots()
                    loadBackupStatus()

                    // If the two counts differ, the flow ends with a partial-restore toast; if
                    // they match, the dialog goes on to the keep/remove decision.
                    if (written != loaded) {
                        dismissRestoreFlow()
                        showToast("Partly restored · $written of $loaded tones")
                    } else {
                        presentRestoreOutcome(
                            snapshotName = name,
                            restoredCount = written,
                            sinceDate = subtitleDate,
                        )
                    }
                }
                is ToneRestoreManager.RestoreResult.Failure -> {
                    Logger.warn("LanraVel: restore failure — ${outcome.message}")
                    dismissRestoreFlow()
                    showToast("Restore failed: ${outcome.message}")
                }
                is ToneRestoreManager.RestoreResult.Interrupted -> Unit
            }
        }
    }

    /**
     * Only one loading dialog at a time; a second call while one is shown is ignored.
     */
    private fun showLoadingDialog() {
        if (loadingDialog != null) return
        loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
            .also { it.show(childFragmentManager, "tone_backup_loading") }
    }

    /**
     * The one-element array lets the positive-button lambda reach the dialog before build()
     * returns it. The dialog cannot be cancelled, so the user has to choose keep or cancel.
     */
    private fun showCancelRestoreConfirm(onKeepRestoring: () -> Unit, onCancelRestore: () -> Unit) {
        val dialogRef = arrayOfNulls<ActionDialogFragment>(1)
        val dialog = ActionDialogFragment.builder().setLayout(R.layout.V5)
            .setTitle(getString(R.string.Lg))
            .setMessage(getString(R.string.oh))
            .setPositiveButton(R.string.Wg) { dialogRef[0]?.dismissAllowingStateLoss(); onKeepRestoring() }
            .setNegativeButton(R.string.J) { onCancelRestore() }
            .applyStyle()
            .build()
        dialog.isCancelable = false
        dialogRef[0] = dialog

        dialog.show(childFragmentManager, "tone_restore_cancel_confirm")
    }

    /**
     * Generic two-button confirm. The captured variable is assigned after build so the positive
     * lambda can dismiss the dialog before running onConfirm.
     */
    private fun showConfirmDialog(
        @StringRes titleRes: Int,
        message: String,
        @StringRes positiveLabelRes: Int,
        onConfirm: () -> Unit,
    ) {
        var dialogRef: ActionDialogFragment? = null
        val dialog = ActionDialogFragment.builder().setLayout(R.layout.V5)
            .setTitle(getString(titleRes))
            .setMessage(message)
            .setPositiveButton(positiveLabelRes) { dialogRef?.dismissAllowingStateLoss(); onConfirm() }
            .setNegativeButton(R.string.J)
            .build()
        dialogRef = dialog

        dialog.show(childFragmentManager, "tone_backup_confirm")
    }

    /**
     * Suspends until the restore should resume (true) or stop (false). The deferred completes only
     * once, so the first of stop, keep, cancel or network return decides, and later calls have no
     * effect. Opening the cancel confirmation stops the network watcher, so a reconnect cannot
     * resume the restore while the user is deciding. The finally block cancels the watcher and
     * clears both dialog actions, so old callbacks cannot complete a decision that is finished.
     * With no restore dialog, the answer is false.
     */
    private suspend fun awaitRestoreResumeDecision(subject: String?): Boolean {
        val dialog = restoreDialog ?: return false
        val decision = CompletableDeferred<Boolean>()
        val appContext = requireContext().applicationContext
        var watcher: Job? = null
        dialog.setState(currentProgressState())
        dialog.setStopAction { decision.complete(true) }
        dialog.setCancelAction {
            watcher?.cancel()
            showCancelRestoreConfirm(
                onKeepRestoring = { decision.complete(true) },
                onCancelRestore = { decision.complete(false) },
            )
        }
        watcher = watchForConnection(appContext, decision)
        try {
            return decision.await()
        } finally {
            watcher?.cancel()
            dialog.setStopAction(null)
            dialog.setCancelAction(null)
        }
    }

    /**
     * Completes the decision with true 750 ms after the network returns. It runs in the view
     * lifecycle scope, so it is cancelled when the view is destroyed.
     */
    private fun watchForConnection(
        context: Context,
        decision: CompletableDeferred<Boolean>,
    ): Job = viewLifecycleOwner.lifecycleScope.launch {
        context.awaitNetworkReconnect()
        delay(750)
        Logger.log("LanraVel: connection is back — resuming the paused restore")
        decision.complete(true)
    }

    /**
     * Idle removes the saving placeholder. Running rebuilds it with the save's note and a
     * formatted progress subtitle, and records which row it replaces (null for a new save). The
     * action button is enabled only while idle.
     */
    private fun onBackupStateChanged(state: ToneBackupCoordinator.ToneBackupState) {
        savingRow = when (state) {
            is ToneBackupCoordinator.ToneBackupState.Idle -> null
            is ToneBackupCoordinator.ToneBackupState.Running -> SnapshotRow(
                id = SAVING_ROW_ID,
                note = state.note,
                subtitle = state.progress?.let { formatProgress(it) }.orEmpty(),
                state = SnapshotRow.State.Saving,
            )
        }
        if (state is ToneBackupCoordinator.ToneBackupState.Running) {
            pendingSaveId = state.replacing
        }
        if (::binding.isInitialized) {
            binding.actionButton.isEnabled = state is ToneBackupCoordinator.ToneBackupState.Idle
        }
        refreshSnapshotList()
    }

    /**
     * Builds the shown list: the saving placeholder first, then server rows minus the one being
     * replaced, with the saved row flagged, all renumbered from 1. Example: rows A, B, C while
     * replacing B give saving=1, A=2, C=3. An empty result shows a single info item with
     * statusMessage.
     */
    private fun buildRows(): List<DiffItem<*>> {
        val rows = listOfNotNull(savingRow) + snapshotRows
            .filterNot { it.id == pendingSaveId }
            .map { row ->
                if (row.id.isNotEmpty() && row.id == savedSnapshotId) {
                    row.copy(state = SnapshotRow.State.Saved)
                } else {
                    row
                }
            }
        val numbered = rows.mapIndexed { index, row -> row.copy(number = index + 1) }
        return numbered.ifEmpty {
            listOf(PreferenceInfo(R.string.Qg, statusMessage, false))
        }
    }

    /**
     * Both the list and the header/button depend on the same state, so they are always updated
     * together.
     */
    private fun refreshSnapshotList() {
        if (::binding.isInitialized) {
            snapshotAdapter.updateItems(buildRows())
            updateSaveButtonState()
        }
    }

    /**
     * For a not-backed-up status, retry starts a new save with today's label; for any other status
     * it just reloads.
     */
    private fun onRetryClicked() {
        if (backupStatus is BackupStatus.NotBackedUp) {
            saveNewSnapshot(todayLabel())
            return
        }
        loadSnapshots()
        loadBackupStatus()
    }

    /**
     * Disables the undo button at once to block repeat taps. It tries the quick local revert first
     * and falls back to the server restore. Either way it then hides the bar and reloads.
     */
    private fun undoRestore() {
        val preId = undoSnapshotId ?: return
        binding.secondaryButton.isEnabled = false
        binding.secondaryButton.text = "Undoing…"

        viewLifecycleOwner.lifecycleScope.launch {
            if (restoreManager.revertLocal()) {
                Logger.log("LanraVel: undo restore ok — fast local revert (pre=$preId)")
                showToast("Restore undone — your previous setup is back")
            } else {
                undoViaServer(preId = preId)
            }
            hideUndoBar()
            loadSnapshots()
            loadBackupStatus()
        }
    }

    /**
     * Validates on the client first, then updates the row at once before the server call. A
     * successful reply with a different name replaces the shown name. Failure or server rejection
     * puts back the previous note, but only if the row existed when the rename started.
     */
    private fun performRename(snapshotId: String, name: String) {
        if (snapshotId.isBlank()) return

        val validation = SnapshotRenameManager.validate(name)
        if (validation != null) {
            Logger.warn("LanraVel: rename rejected client-side ($validation)")
            showToast("Rename failed: ${reasonTextOf(validation)}")
            return
        }
        val newName = name.trim()

        val previousNote = snapshotRows.firstOrNull { it.id == snapshotId }?.note

        updateRowNote(snapshotId, newName)
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = renameManager.rename(snapshotId, newName)) {
                is SnapshotRenameManager.RenameResult.Success -> {
                    if (result.name != newName) updateRowNote(snapshotId, result.name)
                    showToast("Renamed")
                }
                is SnapshotRenameManager.RenameResult.Failure -> {
                    Logger.warn("LanraVel: rename %s failed — %s", snapshotId, result.message)
                    if (previousNote != null) updateRowNote(snapshotId, previousNote)
                    showToast("Can't reach the backup service right now. Please try again later.")
                }
                is SnapshotRenameManager.RenameResult.Invalid -> {
                    if (previousNote != null) updateRowNote(snapshotId, previousNote)
                    showToast("Rename failed: ${reasonTextOf(result.reason)}")
                }
            }
        }
    }

    /**
     * Shown only when the undo bar is enabled and there is a pre-restore id. The id is stored
     * before the binding check, so undo can still find it.
     */
    private fun showUndoRestoreBar(preRestoreSnapshotId: String?) {
        if (!showUndoBar) return
        if (preRestoreSnapshotId.isNullOrBlank()) return
        undoSnapshotId = preRestoreSnapshotId
        if (!::binding.isInitialized) return
        val b = binding
        b.hintText.text = "Restore complete"
        b.secondaryButton.isEnabled = true
        b.secondaryButton.text = "Undo restore"
        b.footerLayout.isVisible = true
    }

    /**
     * Clearing the id also stops undoRestore, which returns early without it.
     */
    private fun hideUndoBar() {
        undoSnapshotId = null
        if (::binding.isInitialized) {
            binding.footerLayout.isVisible = false
        }
    }

    /**
     * Asks the restore manager which presets were added since the backup. If there are none, it
     * finishes with NoChange. Otherwise it moves the dialog to a decision state where the primary
     * action keeps them and the secondary action removes them. If the dialog is gone, it stops
     * quietly.
     */
    private suspend fun presentRestoreOutcome(
        snapshotName: String,
        restoredCount: Int,
        sinceDate: String,
    ) {
        val unbacked = restoreManager.addedSinceBackup()
        if (unbacked.isEmpty()) {
            showRestoreOutcome(restoredCount, RestoreDialogFragment.RestoreState.Outcome.NoChange)
            return
        }
        Logger.log("LanraVel: ${unbacked.size} preset(s) are not in this backup — asking keep/remove")

        val dialog = restoreDialog ?: return
        dialog.setPrimaryAction { keepPresetsAction(dialog, unbacked, restoredCount) }
        dialog.setSecondaryAction { removePresetsAction(dialog, unbacked, restoredCount) }
        dialog.setState(
            RestoreDialogFragment.RestoreState.Decide(
                snapshotName,
                restoredCount,
                unbacked.size,
                BackupDiffer.summarize(unbacked) { restoredCountText(it) },
                sinceDate,
            ),
        )
    }

    /**
     * Both actions are cleared before the async call so a second tap cannot start another keep.
     * The dialog shows progress with no subject until the result gives a Kept or Error outcome.
     */
    private fun keepPresetsAction(
        dialog: RestoreDialogFragment,
        unbacked: List<BackupDiffer.AddedPreset>,
        restoredCount: Int,
    ) {
        dialog.setPrimaryAction(null)
        dialog.setSecondaryAction(null)
        dialog.setState(RestoreDialogFragment.RestoreState.Progress(null))
        viewLifecycleOwner.lifecycleScope.launch {
            when (val link = restoreManager.keepPresets(unbacked)) {
                is ToneRestoreManager.LinkResult.Success -> {
                    Logger.log("LanraVel: opted to keep ${link.linked} preset(s) in the set")
                    showRestoreOutcome(
                        restoredCount,
                        RestoreDialogFragment.RestoreState.Outcome.Kept(link.linked),
                    )
                }
                is ToneRestoreManager.LinkResult.Failure -> {
                    Logger.warn("LanraVel: keep-presets failed — ${link.message}")
                    showRestoreOutcome(
                        restoredCount,
                        RestoreDialogFragment.RestoreState.Outcome.Error(link.message),
                    )
                }
            }
        }
    }

    /**
     * Clears both actions and reports the Removed outcome with the list's size.
     */
    private fun removePresetsAction(
        dialog: RestoreDialogFragment,
        unbacked: List<*>,
        restoredCount: Int,
    ) {
        dialog.setPrimaryAction(null)
        dialog.setSecondaryAction(null)
        Logger.log("LanraVel: user let ${unbacked.size} unbacked-up preset(s) go")
        showRestoreOutcome(
            restoredCount,
            RestoreDialogFragment.RestoreState.Outcome.Removed(unbacked.size),
        )
    }

    /**
     * Reuses the open restore dialog when there is one, so repeated restores update a single
     * dialog instead of stacking new ones.
     */
    private fun showRestoreFlow(state: RestoreDialogFragment.RestoreState) {
        val existing = restoreDialog
        if (existing != null) {
            existing.setState(state)
            return
        }
        RestoreDialogFragment.create().also { dialog ->
            dialog.setState(state)
            dialog.show(childFragmentManager, "tone_restore_flow")
            restoreDialog = dialog
        }
    }

    /**
     * The Done state's retry action only closes the flow.
     */
    private fun showRestoreOutcome(
        restoredCount: Int,
        outcome: RestoreDialogFragment.RestoreState.Outcome,
    ) {
        val dialog = restoreDialog ?: return
        dialog.setRetryAction { dismissRestoreFlow() }
        dialog.setState(RestoreDialogFragment.RestoreState.Done(restoredCount, outcome))
    }

    /**
     * The plural message uses the preset count twice, once to pick the plural form and once as a
     * format argument, followed by the note.
     */
    private fun confirmRestore(row: SnapshotRow) {
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Tone Backup")
            return
        }
        if (row.id.isBlank()) return

        showConfirmDialog(
            titleRes = R.string.ch,
            message = resources.getQuantityString(
                R.plurals.d,
                row.presetCount,
                row.presetCount,
                row.note,
            ),
            positiveLabelRes = R.string.nh,
        ) { performRestore(row.id) }
    }

    private fun confirmDeleteRow(row: SnapshotRow) {
        if (row.id.isBlank()) return
        showConfirmDialog(
            titleRes = R.string.Ng,
            message = getString(R.string.Mg, row.note),
            positiveLabelRes = R.string.wg,
        ) { performDelete(row.id) }
    }

    private fun promptRename(row: SnapshotRow) {
        showRenameDialog(
            title = R.string.Zg,
            prefill = row.note,
            onSave = { renamed -> performRename(row.id, renamed) },
        )
    }

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ListScreenBinding3.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clears the restore session and closes child dialogs along with the view. It also removes
     * click listeners and detaches the adapter, which is a fragment field that outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        restoreManager.clearSession()
        dismissRestoreFlow()
        dismissLoadingDialog()
        val b = binding
        b.footer.iconView.setOnClickListener(null)
        b.actionButton.setOnClickListener(null)
        b.retryButton.setOnClickListener(null)
        b.secondaryButton.setOnClickListener(null)
        b.itemList.adapter = null
    }

    /**
     * Wiring order matters: the list is drawn first so the placeholder appears at once, then the
     * first load runs, then save-state observation starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding

        b.footer.labelText.text = getString(R.string.Sg)
        b.footer.iconView.setOnClickListener { dismissAllowingStateLoss() }

        b.itemList.layoutManager = LinearLayoutManager(requireContext())
        b.itemList.adapter = snapshotAdapter
        (b.itemList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        view.applyInsetsTo(b.footer.iconView)

        b.actionButton.setOnClickListener { onSaveClicked() }
        b.retryButton.setOnClickListener { onRetryClicked() }
        b.secondaryButton.setOnClickListener { undoRestore() }

        refreshSnapshotList()
        loadIfReady()
        observeSaveState()
    }

    companion object {
        /**
         * At this row count a save asks the user to choose a snapshot to replace instead of adding
         * a new one.
         */
        private const val MAX_ROWS = 10
        /**
         * Id of the saving placeholder row; row actions and replacement ignore rows with this id.
         */
        private const val SAVING_ROW_ID = "__lanravel_saving__"

        fun newInstance(): ToneBackupFragment = ToneBackupFragment()
    }
}
