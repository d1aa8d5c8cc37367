/*
 * Full-screen dialog that fetches the user's ready manual backups, lists them as numbered rows and
 * restores the one that is tapped. Loading and restoring both run in the view's lifecycle scope.
 * The restoreInProgress flag stops a second restore from starting and disables the close button
 * while one runs. A child progress dialog shows the updates the restore reports through its
 * callback. On success a toast is shown and the picker closes; after an interrupted, indeterminate
 * or failed restore the flag is cleared so another row can be tapped.
 */
package com.ixbevik.spark.lanravel.backup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import result.ApiResult
import bank.dto.BankSnapshotMeta
import kotlinx.coroutines.launch
import logging.Logger
import app.pririnor.EvreTiaService
import app.lanravel.PresetNameStore
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class RestorePickerDialogFragment : BaseDialogFragment() {

    @Inject
    lateinit var bankRepository: EvreTiaService

    private var progressDialog: RestoreDialogFragment? = null
    /**
     * Set before a restore starts and cleared only on the three non-success outcomes. While it is
     * true, row taps and the close button do nothing.
     */
    private var restoreInProgress = false

    /**
     * Lazy, so requireContext() and the injected repository are read only on first use, not when
     * the fragment is constructed.
     */
    private val toneRestoreManager: ToneRestoreManager by lazy { createToneRestoreManager() }
    private val backupStore: PresetNameStore by lazy { createBackupStore() }
    private val snapshotRenameManager: SnapshotRenameManager by lazy { createSnapshotRenameManager() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame, and onStart then stretches the window to fill
        // the screen.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.p, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The progress dialog goes along with the view.
        dismissProgressDialog()
    }

    override fun onStart() {
        super.onStart()
        // Full-screen with a transparent background.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.P2).setOnClickListener {
            // Ignored during a restore, because dismissing destroys the view, and that would
            // cancel the restore coroutine running in the view's lifecycle scope.
            if (!restoreInProgress) dismissAllowingStateLoss()
        }
        loadBackups(view)
    }

    /**
     * Lists the ready manual backups as rows; closes the picker when there are none.
     */
    private fun loadBackups(root: View) {
        val container = root.findViewById<LinearLayout>(R.id.Bc)
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed request is logged and treated as an empty list, so it closes the picker
            // just as having no backups would. Rows without an id are dropped because a restore
            // needs one.
            val backups = when (
                val result = bankRepository.listSnapshots(
                    "spark",
                    trigger = "manual",
                    status = "ready",
                )
            ) {
                is ApiResult.Success -> result.value.snapshots.filter { it.id.isNullOrBlank().not() }
                is ApiResult.Failure -> {
                    Logger.error(result.exception, "LanraVel: restore-picker list failed")
                    emptyList()
                }
            }
            // The result must not touch a screen whose view is gone.
            if (view == null) return@launch
            if (backups.isEmpty()) {
                dismissAllowingStateLoss()
                return@launch
            }
            // Clears whatever the layout held before the rows are added, so each row appears only
            // once.
            container.removeAllViews()
            backups.forEachIndexed { index, snapshot ->
                addBackupRow(container, index, snapshot)
            }
        }
    }

    private fun addBackupRow(container: LinearLayout, index: Int, snapshot: BankSnapshotMeta) {
        val row = layoutInflater.inflate(R.layout.s5, container, false)
        // Numbering is 1-based, so index 0 shows "1.".
        row.findViewById<TextView>(R.id.zc).text = "${index + 1}."
        row.findViewById<TextView>(R.id.yc).text = getSnapshotTitle(snapshot)
        // A missing presetCount shows as 0, and a blank createdAt leaves the text ending at the
        // separator, e.g. "12 tones · ".
        row.findViewById<TextView>(R.id.Ac).text =
            "${snapshot.presetCount ?: 0} tones · ${formatDate(snapshot.createdAt)}"
        // A null id makes the tap do nothing, though loadBackups has already filtered those rows
        // out.
        row.setOnClickListener { snapshot.id?.let(::startRestore) }
        container.addView(row)
    }

    private fun startRestore(snapshotId: String) {
        // The flag is set before the coroutine launches, so a quick second tap is rejected and
        // only one restore runs at a time.
        if (restoreInProgress || snapshotId.isBlank()) return
        restoreInProgress = true
        showProgressDialog()
        viewLifecycleOwner.lifecycleScope.launch {
            // updateProgress is passed as the progress callback, and the type of the returned
            // result picks which branch handles the outcome.
            when (val result = toneRestoreManager.restore(snapshotId, ::updateProgress)) {
                is ToneRestoreManager.RestoreResult.Success -> {
                    Logger.info(
                        "LanraVel: first-login restore ok — LIVE ${result.banksRestored}/${result.presetsRestored}, " +
                            "local ${result.categoriesWritten}/${result.presetsWritten}"
                    )
                    dismissProgressDialog()
                    // Compares the tones written locally with the tones restored: 12 of 12 shows
                    // "Restore complete · 12/12 tones", and 10 of 12 shows "Partly restored · 10
                    // of 12 tones".
                    showToast(
                        if (result.presetsWritten == result.presetsRestored)
                            "Restore complete · ${result.presetsWritten}/${result.presetsRestored} tones"
                        else
                            "Partly restored · ${result.presetsWritten} of ${result.presetsRestored} tones"
                    )
                    dismissAllowingStateLoss()
                }
                is ToneRestoreManager.RestoreResult.Interrupted -> {
                    Logger.warn("LanraVel: first-login restore interrupted — ${result.message}")
                    dismissProgressDialog()
                    showToast(getString(R.string.Tg))
                    restoreInProgress = false // keep the picker open for the retry
                }
                is ToneRestoreManager.RestoreResult.Indeterminate -> {
                    // The outcome is unknown, so the toast tells the user to check their library
                    // before tapping a backup again. The picker stays open.
                    Logger.warn("LanraVel: first-login restore outcome unknown — ${result.message}")
                    dismissProgressDialog()
                    showToast("Restore is taking longer than expected — check your library before retrying")
                    restoreInProgress = false
                }
                is ToneRestoreManager.RestoreResult.Failure -> {
                    Logger.warn("LanraVel: first-login restore failed — ${result.message}")
                    dismissProgressDialog()
                    showToast("Restore failed: ${result.message}")
                    restoreInProgress = false
                }
            }
        }
    }

    private fun updateProgress(progress: ToneProgress) {
        // Counting becomes a progress state carrying done, total and unit, while Phase becomes a
        // progress state with no counts.
        val state = when (progress) {
            is ToneProgress.Counting -> RestoreDialogFragment.RestoreState.Progress(
                null,
                done = progress.done,
                total = progress.total,
                unit = progress.unit,
            )
            is ToneProgress.Phase -> RestoreDialogFragment.RestoreState.Progress(null)
        }
        // Has no effect once the progress dialog has been dismissed or was never shown.
        progressDialog?.setState(state)
    }

    private fun showProgressDialog() {
        // Keeps at most one progress dialog. The stored reference lets updateProgress and
        // dismissProgressDialog reach it.
        if (progressDialog != null) return
        RestoreDialogFragment.newInstance()
            .apply { setState(RestoreDialogFragment.RestoreState.Progress(null)) }
            .also {
                // Shown through childFragmentManager, so the progress dialog belongs to this
                // picker rather than to the activity.
                it.show(childFragmentManager, "tone_restore_picker_progress")
                progressDialog = it
            }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismissAllowingStateLoss()
        // Cleared so that the next showProgressDialog builds a new dialog instead of returning
        // early.
        progressDialog = null
    }

    private fun createBackupStore(): PresetNameStore = PresetNameStore(
        requireContext().applicationContext
    )

    private fun createSnapshotRenameManager(): SnapshotRenameManager = SnapshotRenameManager(
        apiRepository = bankRepository,
        backupStore = backupStore
    )

    private fun createToneRestoreManager(): ToneRestoreManager = ToneRestoreManager(
        context = requireContext().applicationContext,
        apiRepository = bankRepository
    )

    /** The saved name, else a title built from the backup date. */
    private fun getSnapshotTitle(snapshot: BankSnapshotMeta): String =
        snapshotRenameManager.resolveName(
            snapshotId = snapshot.id.orEmpty(),
            note = snapshot.note
        ) ?: getString(R.string.kh, formatDate(snapshot.createdAt).ifBlank { getString(R.string.Sg) })

    /**
     * Reads the timestamp as UTC and formats it in the device locale's medium date style. A blank
     * input gives "", and input that cannot be parsed falls back to its first 10 characters.
     */
    private fun formatDate(iso: String?): String {
        if (iso.isNullOrBlank()) return ""
        return try {
            val parser = SimpleDateFormat(DATE_PATTERN, Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // substringBefore('.') drops any fractional seconds and the Z after them, and
            // removeSuffix removes a Z when there is no fraction, so what remains fits
            // DATE_PATTERN.
            val date: Date = parser.parse(iso.substringBefore('.').removeSuffix("Z"))
                ?: return iso.take(10)
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
        } catch (e: Exception) {
            iso.take(10)
        }
    }

    private fun showToast(message: String) {
        // The restore coroutine can finish after the fragment has detached, where requireContext()
        // would throw, so the toast is skipped in that case.
        if (isAdded) Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Fits the timestamp only after formatDate has stripped the fractional seconds and the
         * trailing Z.
         */
        private const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

        fun newInstance(): RestorePickerDialogFragment = RestorePickerDialogFragment()
    }
}
