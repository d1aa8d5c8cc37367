package com.ixbevik.spark.lanravel.backup

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import result.ApiResult
import bank.dto.BankSnapshotMeta
import bank.dto.CreateBankPresetRequest
import app.pririnor.EvreTiaService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.lanravel.LocalBankLoader
import app.lanravel.PresetCanonicalizer
import logging.Logger

/**
 * Backs up the phone's local tone banks to LanraVel: replaces the LIVE banks on the server with
 * the local ones, then asks the server for a restore point (snapshot).
 */
class ToneBackupManager(
    private val context: Context,
    private val repository: EvreTiaService,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("tone_vault_backup", Context.MODE_PRIVATE)

    sealed class SaveResult {
        // deduplicated is true when the local key and a ready snapshot allowed the skip, or when
        // the server reports the snapshot status "deduplicated".
        data class Success(val bankCount: Int, val presetCount: Int, val deduplicated: Boolean) : SaveResult()

        /** The server was still building the snapshot when the poll window closed; the
         * snapshot id is carried along. */
        data class StillProcessing(val snapshotId: String) : SaveResult()
        data class Failure(val message: String) : SaveResult()
    }

    /**
     * True once the server lists a manual, ready snapshot that has an id. A failed lookup
     * counts as false, so the backup goes ahead.
     */
    private suspend fun hasReadySnapshot(): Boolean =
        when (val result = repository.listSnapshots("spark", trigger = "manual", status = "ready")) {
            is ApiResult.Success -> result.value.snapshots.any { !it.id.isNullOrBlank() }
            is ApiResult.Failure -> {
                Logger.factory.warn(
                    result.exception,
                    "LanraVel: dedup gate — snapshot check failed, backing up anyway",
                )
                false
            }
        }

    /**
     * Polls the snapshot every [SNAPSHOT_POLL_INTERVAL_MS] until it is no longer pending. A failed
     * poll is logged and retried.
     *
     * @return the snapshot once it is no longer pending, or null if it was still pending when the
     * window closed.
     */
    private suspend fun awaitSnapshotBuild(snapshotId: String): BankSnapshotMeta? {
        // elapsedRealtime is monotonic, so changing the wall clock does not stretch or cut the
        // window. The deadline is checked after each poll, so at least one poll always runs. At
        // 180 000 / 1 500 ms that is at most about 120 polls, fewer if calls are slow.
        val deadline = SystemClock.elapsedRealtime() + SNAPSHOT_BUILD_WINDOW_MS
        while (true) {
            delay(SNAPSHOT_POLL_INTERVAL_MS)
            when (val result = repository.getSnapshot(snapshotId)) {
                is ApiResult.Success ->
                    if (result.value.isNotPending) return result.value
                is ApiResult.Failure ->
                    Logger.factory.warn(result.exception, "LanraVel: poll of snapshot $snapshotId failed — retrying")
            }
            if (SystemClock.elapsedRealtime() >= deadline) return null
        }
    }

    private suspend fun doSave(source: String, report: suspend (ToneProgress) -> Unit): SaveResult {
        val banks = LocalBankLoader.readLocalBanks(context)
        val presetCount = LocalBankLoader.countPresets(banks)
        Logger.factory.info("LanraVel: enumerated ${banks.size} bank(s), $presetCount preset(s)")

        // An empty local vault is refused before the server is read, so LIVE is never cleared to
        // nothing.
        if (banks.isEmpty()) {
            return SaveResult.Failure("No local tones found to back up.")
        }
        // Refuse oversized vaults before anything is touched.
        if (banks.size > 1000) {
            return SaveResult.Failure("Too many banks to back up (${banks.size} > 1000).")
        }
        banks.firstOrNull { it.presets.size > 1000 }?.let {
            return SaveResult.Failure("Bank '${it.name}' has ${it.presets.size} presets (> 1000).")
        }

        // Canonical content key of the local banks, compared with the key of the last backup.
        val hash = PresetCanonicalizer.canonicalKey(PresetCanonicalizer.toCanonicalBanks(banks))
        // Skip only when the content is unchanged and a restore point exists on the server.
        if (hash != null && hash == prefs.getString("last_hash_spark", null) && hasReadySnapshot()) {
            Logger.factory.info("LanraVel: content unchanged since last backup — already backed up, skipping snapshot")
            return SaveResult.Success(banks.size, presetCount, deduplicated = true)
        }

        val liveBanks = when (val res = repository.listBanks("spark")) {
            is ApiResult.Success -> res.value
            is ApiResult.Failure -> return SaveResult.Failure("Reading LIVE banks failed: ${res.exception.message}")
        }

        report(ToneProgress.Phase("Preparing your backup…"))

        // ── Replace LIVE: clear it, then re-create every local bank ──
        for (bank in liveBanks) {
            // A LIVE bank without an id is skipped, so it stays on the server next to the
            // re-created local banks.
            val bankId = bank.id ?: continue
            // The first failed delete ends the save, and banks cleared before it stay cleared.
            // Nothing is re-created and no snapshot is requested.
            when (val del = repository.deleteBank(bankId)) {
                is ApiResult.Success -> Logger.factory.info("LanraVel: cleared LIVE bank ${bank.name} ($bankId)")
                is ApiResult.Failure -> return SaveResult.Failure("Clearing bank '${bank.name}' failed: ${del.exception.message}")
            }
        }
        // One running count over all presets, on a single label.
        val uploadLabel = "Uploading your tones…"
        // Only successful uploads are counted. The pre-increment reports the count including the
        // current preset, e.g. 1 of 40 after the first upload.
        var uploaded = 0
        for (bank in banks) {
            val created = when (val create = repository.createBank(bank.name, "spark", bank.dordaZoType)) {
                is ApiResult.Success -> create.value
                is ApiResult.Failure -> return SaveResult.Failure("Creating bank '${bank.name}' failed: ${create.exception.message}")
            }
            val newId = created.get("_id")?.asString
                ?: return SaveResult.Failure("Creating bank '${bank.name}' returned no id.")
            // The server may hand the bank back under another name; log it.
            val serverName = created.get("name")?.takeUnless { it.isJsonNull }?.asString
            if (serverName != null && serverName != bank.name) {
                Logger.factory.warn(
                    "LanraVel: server renamed bank '${bank.name}' (${bank.dordaZoType.strValue})" +
                        " to '$serverName' — the next status check will read NOT backed up",
                )
            }
            for (preset in bank.presets) {
                when (val up = repository.createBankPreset(newId, CreateBankPresetRequest(preset.name, preset.presetData, preset.presetMeta))) {
                    is ApiResult.Success -> report(ToneProgress.Counting(uploadLabel, ++uploaded, presetCount))
                    is ApiResult.Failure -> return SaveResult.Failure("Uploading preset '${preset.name}' in '${bank.name}' failed: ${up.exception.message}")
                }
            }
            Logger.factory.info("LanraVel: pushed bank ${bank.name} (${bank.dordaZoType.strValue}) with ${bank.presets.size} preset(s)")
        }

        // ── Restore point ──
        report(ToneProgress.Phase("Creating a restore point…"))
        val outcome = when (val posted = repository.createSnapshot("spark", source)) {
            is ApiResult.Success -> posted.value
            is ApiResult.Failure -> return SaveResult.Failure("Creating snapshot failed: ${posted.exception.message}")
        }
        // Polling needs the id, so a snapshot response without one fails the save.
        val initialSnapshotId = outcome.id ?: return SaveResult.Failure("Creating snapshot returned no id.")
        Logger.factory.info("LanraVel: POST /v2/bank_snapshots -> 202 id=$initialSnapshotId status=${outcome.status}")
        var id = initialSnapshotId

        // A snapshot that is still being built is polled until it settles or the window closes.
        val snap: BankSnapshotMeta = if (outcome.isNotPending) {
            outcome
        } else {
            awaitSnapshotBuild(id) ?: run {
                Logger.factory.warn("LanraVel: snapshot $id still pending after ${SNAPSHOT_BUILD_WINDOW_MS}ms")
                return SaveResult.StillProcessing(id)
            }
        }
        Logger.factory.info("LanraVel: snapshot $id -> status=${snap.status} banks=${snap.bankCount} presets=${snap.presetCount} dedupOf=${snap.deduplicatedOf}")
        if (snap.status == "failed") {
            return SaveResult.Failure("The server could not finish the backup. Please try again.")
        }
        // The key is stored only after the snapshot settles without failing. A StillProcessing or
        // Failure result leaves the old key, so the next save is not skipped. A null key goes
        // through putString(null), which removes the entry, so the dedup check cannot match
        // afterwards.
        prefs.edit().putString("last_hash_spark", hash).apply()
        return SaveResult.Success(
            snap.bankCount?.takeIf { it > 0 } ?: banks.size,
            snap.presetCount?.takeIf { it > 0 } ?: uploaded,
            snap.status == "deduplicated",
        )
    }

    /** Epoch ms of the last successful status check, or null if never. */
    private fun readLastVerified(): Long? = prefs.getLong("last_verified_spark", 0L).takeIf { it > 0L }

    suspend fun computeStatus(): BackupStatus = withContext(Dispatchers.IO) {
        try {
            val banks = LocalBankLoader.readLocalBanks(context)
            val presetCount = LocalBankLoader.countPresets(banks)
            when (val res = repository.listSnapshots("spark", trigger = "manual", status = "ready")) {
                is ApiResult.Failure -> {
                    // The server can't be reached, so the status is unknown.
                    Logger.factory.warn(res.exception, "LanraVel: status — snapshot fetch failed → Can't reach")
                    BackupStatus.CantReach(readLastVerified())
                }
                is ApiResult.Success -> {
                    // Any successful list stamps the verification time, even one with no
                    // snapshots.
                    prefs.edit().putLong("last_verified_spark", System.currentTimeMillis()).apply()
                    val snaps = res.value.snapshots
                    // No restore point in the vault: actionable iff there's anything to back up.
                    if (snaps.firstOrNull() == null) {
                        // With no restore point, nothing local to back up still counts as
                        // BackedUp.
                        return@withContext if (presetCount == 0) BackupStatus.BackedUp else BackupStatus.NotBackedUp(presetCount)
                    }
                    // Backed up only when the local content matches the last backed-up key.
                    val current = PresetCanonicalizer.canonicalKey(PresetCanonicalizer.toCanonicalBanks(banks))
                    // A null canonical key never matches, so that case always reads NotBackedUp.
                    val match = current != null && current == prefs.getString("last_hash_spark", null)
                    if (match) BackupStatus.BackedUp else BackupStatus.NotBackedUp(presetCount)
                }
            }
        } catch (e: Exception) {
            Logger.factory.error(e, "LanraVel: computeStatus failed → Can't reach")
            BackupStatus.CantReach(readLastVerified())
        }
    }

    /** [report] is called on the main thread. */
    suspend fun saveSnapshot(source: String, report: (ToneProgress) -> Unit): SaveResult =
        withContext(Dispatchers.IO) {
            try {
                // Every progress call hops to Main and suspends the save until the callback
                // returns.
                doSave(source) { progress -> withContext(Dispatchers.Main) { report(progress) } }
            } catch (e: Exception) {
                Logger.factory.error(e, "LanraVel: backup failed")
                // An exception with no message still yields a non-empty Failure text.
                SaveResult.Failure(e.message ?: "Backup failed")
            }
        }


    companion object {
        /** How long a snapshot that is still being built is polled. */
        private const val SNAPSHOT_BUILD_WINDOW_MS = 180_000L

        /** Pause before each poll of a snapshot that is still being built. */
        private const val SNAPSHOT_POLL_INTERVAL_MS = 1_500L
    }
}
