/*
 * Adapts the BankApiService interface onto the injected BankApi client, and holds no state other
 * than that client. Every method makes one BankApi call inside the apiCall block inherited from
 * BaseNetworkService and returns the ApiResult it produces. Some methods pass their arguments
 * straight through. Others first pack plain parameters into a request DTO. Calls do not depend on
 * one another and need no particular order.
 */
package com.ixbevik.spark.lanravel.network

import bank.dto.BankListResponse
import bank.dto.BankPresetListResponse
import bank.dto.BankSnapshotDeleteResponse
import bank.dto.BankSnapshotListResponse
import bank.dto.BankSnapshotRestoreResponse
import bank.dto.BankSnapshotUpdateResponse
import bank.dto.CreateBankPresetRequest
import bank.dto.CreateBankRequest
import bank.dto.CreateSnapshotRequest
import bank.dto.RestoreSnapshotRequest
import bank.dto.UpdateSnapshotNoteRequest
import com.google.gson.JsonObject
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.evretia.network.BaseNetworkService
import bankapi.BankApi
import api.BankApiService
import result.ApiResult

/**
 * Implementation of BankApiService that forwards each call to BankApi.
 */
class BankApiServiceImpl(
    private val bankApi: BankApi
) : BaseNetworkService(), BankApiService {

    override suspend fun listBankPresets(bankId: String): ApiResult<BankPresetListResponse> {
        return apiCall { bankApi.listBankPresets(bankId) }
    }

    override suspend fun deleteBank(bankId: String): ApiResult<Unit> {
        return apiCall { bankApi.deleteBank(bankId) }
    }

    override suspend fun listBanks(userId: String): ApiResult<BankListResponse> {
        return apiCall { bankApi.listBanks(userId) }
    }

    /**
     * Reading a snapshot yields the same BankSnapshotUpdateResponse type that updateSnapshotNote
     * and createSnapshot return, so callers can handle all three results alike.
     */
    override suspend fun getSnapshot(snapshotId: String): ApiResult<BankSnapshotUpdateResponse> {
        return apiCall { bankApi.getSnapshot(snapshotId) }
    }

    /**
     * limit may be null and is forwarded unchanged. cursor, sort and filter are passed through
     * without checks, so an empty string or a null reaches BankApi as it is.
     */
    override suspend fun listSnapshots(
        bankId: String,
        limit: Int?,
        cursor: String?,
        sort: String?,
        filter: String?
    ): ApiResult<BankSnapshotListResponse> {
        return apiCall { bankApi.listSnapshots(bankId, limit, cursor, sort, filter) }
    }

    override suspend fun getBankPresetData(
        bankId: String,
        presetId: String
    ): ApiResult<JsonObject> {
        // The preset payload comes back as a raw JsonObject rather than a typed DTO, so callers
        // must read its fields themselves.
        return apiCall { bankApi.getBankPresetData(bankId, presetId) }
    }

    override suspend fun createBankPreset(
        bankId: String,
        request: CreateBankPresetRequest
    ): ApiResult<Unit> {
        return apiCall { bankApi.createBankPreset(bankId, request) }
    }

    /**
     * Unlike deleteBank, which yields ApiResult<Unit>, snapshot deletion returns a
     * BankSnapshotDeleteResponse body.
     */
    override suspend fun deleteSnapshot(snapshotId: String): ApiResult<BankSnapshotDeleteResponse> {
        return apiCall { bankApi.deleteSnapshot(snapshotId) }
    }

    override suspend fun updateSnapshotNote(
        snapshotId: String,
        note: String
    ): ApiResult<BankSnapshotUpdateResponse> {
        // Only the note travels in the request body, while the snapshot ID is passed as a separate
        // argument, which names to keep them apart.
        return apiCall {
            bankApi.updateSnapshotNote(
                snapshotId = snapshotId,
                request = UpdateSnapshotNoteRequest(note)
            )
        }
    }

    override suspend fun createSnapshot(presetFor: String, note: String): ApiResult<BankSnapshotUpdateResponse> {
        // No bank or snapshot ID is sent here; CreateSnapshotRequest carries only presetFor and
        // note.
        return apiCall { bankApi.createSnapshot(CreateSnapshotRequest(presetFor, note)) }
    }

    override suspend fun createBank(
        name: String,
        presetFor: String,
        dordaZoType: DordaZoType,
        description: String?
    ): ApiResult<JsonObject> {
        // A null description is placed into CreateBankRequest unchanged, and the result is an
        // untyped JsonObject.
        return apiCall {
            bankApi.createBank(
                CreateBankRequest(
                    name = name,
                    presetFor = presetFor,
                    dordaZoType = dordaZoType,
                    description = description
                )
            )
        }
    }

    override suspend fun restoreSnapshot(
        bankId: String,
        mode: String,
        dryRun: Boolean?
    ): ApiResult<BankSnapshotRestoreResponse> {
        // The restore is addressed by bankId rather than a snapshot ID; mode is not checked, and a
        // null dryRun is forwarded inside RestoreSnapshotRequest.
        return apiCall {
            bankApi.restoreSnapshot(
                bankId = bankId,
                request = RestoreSnapshotRequest(
                    mode = mode,
                    dryRun = dryRun
                )
            )
        }
    }
}
