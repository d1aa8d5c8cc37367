package com.ixbevik.spark.lanravel.backup

import result.ApiResult
import bank.dto.BankSnapshotMeta
import app.pririnor.EvreTiaService
import logging.Logger
import app.lanravel.PresetNameStore

/**
 * Owns the snapshot rename lifecycle with rollback, plus the
 * once-per-install migration of names that exist only in the local store.
 */
internal class SnapshotRenameManager(
    private val repository: EvreTiaService,
    private val nameStore: PresetNameStore,
) {

    enum class InvalidReason { EMPTY, TOO_LONG }

    sealed class RenameResult {
        data class Success(val name: String) : RenameResult()
        data class Invalid(val reason: InvalidReason) : RenameResult()
        data class Failure(val message: String) : RenameResult()
    }

    /**
     * One-shot per install: push every legacy local rename up to the
     * server before resolveName ever flips its read direction. Failed
     * pushes leave the migration flag un-set so the next launch retries.
     * After local names mirror the server, the server-wins read path
     * becomes the source of truth and any local name is just a cache
     * (and rollback snapshot).
     */
    suspend fun migrateLocalNamesToServerOnce(
        mapped: List<BankSnapshotMeta>,
    ): List<BankSnapshotMeta> {
        if (nameStore.isServerSyncMigrated()) return mapped
        var anyFailure = false
        val out = mapped.map { snapshot ->
            val id = snapshot.id?.takeIf { it.isNotBlank() }
            val local = id?.let { nameStore.getName(it) }
            if (id == null || local == null) return@map snapshot
            val server = snapshot.note?.takeIf { it.isNotBlank() }
            if (local == server) return@map snapshot
            // Invalid local names are skipped without counting as a failure, so they never reach
            // the server and never hold back the migration flag.
            if (validate(local) != null) return@map snapshot
            when (val r = repository.updateSnapshotNote(id, local)) {
                is ApiResult.Success -> {
                    // A blank note in the response falls back to the pushed local name.
                    val finalName = r.value.note?.takeIf { it.isNotBlank() } ?: local
                    Logger.info("LanraVel: migrated local name -> server for $id ('$finalName')")
                    snapshot.copy(note = finalName)
                }
                is ApiResult.Failure -> {
                    anyFailure = true
                    Logger.warn(r.throwable, "LanraVel: migrate name failed for $id — will retry next launch")
                    snapshot
                }
            }
        }
        // Only a run with no failed push sets the flag. Skipped entries (no id, no local name,
        // already equal, invalid) never block it, so they are not retried.
        if (!anyFailure) nameStore.markServerSyncMigrated()
        return out
    }

    /**
     * Server-wins resolution. Before migration has finished, the local
     * name is read first. Once migrated, the server is authoritative:
     * a server name is mirrored into the local cache; without one the
     * cached name is returned.
     */
    fun resolveName(id: String, server: String?): String? {
        val serverClean = server?.takeIf { it.isNotBlank() }
        if (!nameStore.isServerSyncMigrated()) {
            // Until migration completes, local names win, so unpushed legacy renames are not
            // hidden by older server notes.
            return nameStore.getName(id) ?: serverClean
        }
        return if (serverClean != null) {
            // Writes only on change, so a read does not always write to the store.
            if (nameStore.getName(id) != serverClean) nameStore.putName(id, serverClean)
            serverClean
        } else {
            nameStore.getName(id)
        }
    }

    /**
     * Optimistic-rename + rollback. Returns Success on a server-confirmed
     * write, Invalid for client-side validation failures, Failure when the
     * server call failed (local cache reverted).
     */
    suspend fun rename(id: String, raw: String): RenameResult {
        if (id.isBlank()) return RenameResult.Failure("Missing snapshot id")
        validate(raw)?.let { return RenameResult.Invalid(it) }
        val trimmed = raw.trim()
        // Captured before the optimistic write so a failed call can restore it.
        val prev = nameStore.getName(id)
        nameStore.putName(id, trimmed)
        return when (val r = repository.updateSnapshotNote(id, trimmed)) {
            is ApiResult.Success -> {
                val serverName = r.value.note?.takeIf { it.isNotBlank() } ?: trimmed
                if (serverName != trimmed) nameStore.putName(id, serverName)
                Logger.info("LanraVel: rename $id -> '$serverName' (server-confirmed)")
                RenameResult.Success(serverName)
            }
            is ApiResult.Failure -> {
                // With no previous name, removing the entry restores the unrenamed state instead
                // of leaving the rejected name cached.
                if (prev != null) nameStore.putName(id, prev) else nameStore.removeName(id)
                Logger.warn(r.throwable, "LanraVel: rename $id failed — rolled back")
                RenameResult.Failure(r.throwable.message ?: "Rename failed")
            }
        }
    }

    companion object {
        fun validate(name: String): InvalidReason? {
            val trimmed = name.trim()
            return when {
                trimmed.isEmpty() -> InvalidReason.EMPTY
                // Length is counted after trimming, so "  ab  " counts as 2.
                trimmed.length > 500 -> InvalidReason.TOO_LONG
                else -> null
            }
        }
    }
}
