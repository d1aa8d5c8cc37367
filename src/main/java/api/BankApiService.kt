/*
 * Suspending calls for the account backend's tone banks, the presets inside a bank and the
 * snapshots of a preset. Each call answers with an ApiResult. Bank calls take a bankId, snapshot
 * calls a snapshotId, and listing banks takes a userId.
 */
package api

import bank.dto.BankListResponse
import bank.dto.BankPresetListResponse
import bank.dto.BankSnapshotDeleteResponse
import bank.dto.BankSnapshotListResponse
import bank.dto.BankSnapshotRestoreResponse
import bank.dto.BankSnapshotUpdateResponse
import bank.dto.CreateBankPresetRequest
import com.google.gson.JsonObject
import com.ixbevik.spark.evretia.dto.DordaZoType
import result.ApiResult

/** The tone-backup banks and snapshots on the account backend, each call answered as an ApiResult. */
interface BankApiService {
    suspend fun listBankPresets(bankId: String): ApiResult<BankPresetListResponse>

    suspend fun deleteBank(bankId: String): ApiResult<Unit>

    suspend fun listBanks(userId: String): ApiResult<BankListResponse>

    suspend fun getSnapshot(snapshotId: String): ApiResult<BankSnapshotUpdateResponse>

    /**
     * The paging, sort and filter arguments are all nullable, so a caller can pass only the
     * bankId.
     */
    suspend fun listSnapshots(
        bankId: String,
        limit: Int?,
        cursor: String?,
        sort: String?,
        filter: String?
    ): ApiResult<BankSnapshotListResponse>

    /**
     * Answers a raw JsonObject instead of a typed response, so the caller reads the preset's
     * fields itself.
     */
    suspend fun getBankPresetData(bankId: String, presetId: String): ApiResult<JsonObject>

    suspend fun createBankPreset(bankId: String, request: CreateBankPresetRequest): ApiResult<Unit>

    suspend fun deleteSnapshot(snapshotId: String): ApiResult<BankSnapshotDeleteResponse>

    suspend fun updateSnapshotNote(snapshotId: String, note: String): ApiResult<BankSnapshotUpdateResponse>

    /**
     * Keyed by presetFor, not by a bank or snapshot id, with a note for the new snapshot.
     */
    suspend fun createSnapshot(presetFor: String, note: String): ApiResult<BankSnapshotUpdateResponse>

    /**
     * Like getBankPresetData, this answers an untyped JsonObject; description is the only optional
     * argument.
     */
    suspend fun createBank(
        name: String,
        presetFor: String,
        dordaZoType: DordaZoType,
        description: String?
    ): ApiResult<JsonObject>

    /**
     * Takes a bankId and a mode string, not a snapshotId; dryRun is nullable, so it can be left
     * unset.
     */
    suspend fun restoreSnapshot(bankId: String, mode: String, dryRun: Boolean?): ApiResult<BankSnapshotRestoreResponse>
}
