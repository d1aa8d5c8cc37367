/*
 * Declares the account's bank and snapshot calls. Banks and their presets are listed, created,
 * read and deleted by id. Snapshots are created with a note, fetched, listed with optional
 * filters, given a new note, restored and deleted.
 */
package app.pririnor

import com.ixbevik.spark.evretia.dto.DordaZoType
import dto.Bank
import dto.BankPreset
import bank.dto.BankSnapshotMeta
import bank.dto.BankSnapshotRestoreData
import bank.dto.CreateBankPresetRequest
import dto.SnapshotDeleteResult
import bank.dto.SnapshotListResponse
import com.google.gson.JsonObject
import result.ApiResult

/**
 * The tone-backup banks and snapshots of the user's account. Every call suspends and reports the
 * result or the failure; an omitted optional argument is sent as null.
 */
interface EvreTiaService {
    suspend fun listBankPresets(id: String): ApiResult<List<BankPreset>>

    suspend fun deleteBank(id: String): ApiResult<Unit>

    suspend fun listBanks(id: String): ApiResult<List<Bank>>

    suspend fun getSnapshot(id: String): ApiResult<BankSnapshotMeta>

    suspend fun listSnapshots(
        id: String,
        limit: Int? = null,
        trigger: String? = null,
        status: String? = null,
        storage: String? = null,
    ): ApiResult<SnapshotListResponse>

    /**
     * A preset's data is addressed by an id and a name together, and it comes back as raw JSON.
     */
    suspend fun getBankPresetData(id: String, name: String): ApiResult<JsonObject>

    suspend fun createBankPreset(id: String, request: CreateBankPresetRequest): ApiResult<Unit>

    suspend fun deleteSnapshot(id: String): ApiResult<SnapshotDeleteResult>

    suspend fun updateSnapshotNote(id: String, note: String): ApiResult<BankSnapshotMeta>

    suspend fun createSnapshot(id: String, note: String): ApiResult<BankSnapshotMeta>

    /**
     * The only call that takes no id. Like getBankPresetData, it returns raw JSON rather than a
     * typed result.
     */
    suspend fun createBank(name: String, description: String, dordaZoType: DordaZoType, note: String? = null): ApiResult<JsonObject>

    /**
     * mode is required; force is optional and is sent as null when left out.
     */
    suspend fun restoreSnapshot(id: String, mode: String, force: Boolean? = null): ApiResult<BankSnapshotRestoreData>
}
