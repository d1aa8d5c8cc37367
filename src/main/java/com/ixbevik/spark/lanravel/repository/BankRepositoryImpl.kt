/*
 * Adapts a bank API service to the EvreTiaService interface and runs every call on Dispatchers.IO
 * through withContext. Most methods get an ApiResult whose success payload is a response envelope.
 * They unwrap its inner data field and turn a success with no data into a Failure. Calls that
 * return Unit or a raw JsonObject are forwarded without unwrapping. Failures from the service are
 * returned as they came, and the class keeps no state between calls, so its methods may be called
 * in any order.
 */
package com.ixbevik.spark.lanravel.repository

import api.BankApiService
import com.ixbevik.spark.evretia.dto.DordaZoType
import dto.Bank
import dto.BankPreset
import bank.dto.BankSnapshotMeta
import bank.dto.BankSnapshotRestoreData
import bank.dto.CreateBankPresetRequest
import dto.SnapshotDeleteResult
import bank.dto.SnapshotListResponse
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.pririnor.EvreTiaService
import result.ApiResult

/**
 * Holds only the injected service, and each method makes exactly one call to it.
 */
class BankRepositoryImpl(
    private val bankApiService: BankApiService,
) : EvreTiaService {

    override suspend fun listBankPresets(id: String): ApiResult<List<BankPreset>> {
        return withContext(Dispatchers.IO) {
            // A success carries an envelope. If its data is a list, even an empty one, the result
            // is Success of that list; only null data gives a Failure with the message Empty
            // response body.
            when (val result = bankApiService.listBankPresets(id)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun deleteBank(id: String): ApiResult<Unit> {
        return withContext(Dispatchers.IO) {
            // Returned as is: there is no envelope to unwrap here, so the service's own success or
            // failure reaches the caller.
            bankApiService.deleteBank(id)
        }
    }

    override suspend fun listBanks(id: String): ApiResult<List<Bank>> {
        return withContext(Dispatchers.IO) {
            when (val result = bankApiService.listBanks(id)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun getSnapshot(id: String): ApiResult<BankSnapshotMeta> {
        return withContext(Dispatchers.IO) {
            when (val result = bankApiService.getSnapshot(id)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun listSnapshots(
        id: String,
        limit: Int?,
        trigger: String?,
        status: String?,
        storage: String?,
    ): ApiResult<SnapshotListResponse> {
        return withContext(Dispatchers.IO) {
            // The limit and the null filters are forwarded unchanged, and this method applies no
            // defaults of its own.
            when (val result = bankApiService.listSnapshots(id, limit, trigger, status, storage)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun getBankPresetData(
        id: String,
        name: String,
    ): ApiResult<JsonObject> {
        return withContext(Dispatchers.IO) {
            // The preset data comes back as a raw JsonObject with no envelope check, so even an
            // empty object counts as Success.
            bankApiService.getBankPresetData(id, name)
        }
    }

    override suspend fun createBankPreset(
        id: String,
        request: CreateBankPresetRequest,
    ): ApiResult<Unit> {
        return withContext(Dispatchers.IO) {
            bankApiService.createBankPreset(id, request)
        }
    }

    override suspend fun deleteSnapshot(id: String): ApiResult<SnapshotDeleteResult> {
        return withContext(Dispatchers.IO) {
            when (val result = bankApiService.deleteSnapshot(id)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun updateSnapshotNote(
        id: String,
        note: String,
    ): ApiResult<BankSnapshotMeta> {
        return withContext(Dispatchers.IO) {
            when (val result = bankApiService.updateSnapshotNote(id, note)) {
                is ApiResult.Success -> {
                    // Unlike the other unwrapping methods, null data here never becomes a Failure.
                    // The fallback sets only id and note and leaves the other snapshot fields at
                    // their constructor defaults.
                    val snapshot = result.data.data
                    // An empty body still counts as success; build the snapshot from the request
                    ApiResult.Success(snapshot ?: BankSnapshotMeta(id = id, note = note))
                }
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun createSnapshot(
        id: String,
        note: String,
    ): ApiResult<BankSnapshotMeta> {
        return withContext(Dispatchers.IO) {
            when (val result = bankApiService.createSnapshot(id, note)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }

    override suspend fun createBank(
        name: String,
        description: String,
        dordaZoType: DordaZoType,
        note: String?
    ): ApiResult<JsonObject> {
        return withContext(Dispatchers.IO) {
            // Forwards all four fields, including a null note, and returns the service's
            // JsonObject result unchanged.
            bankApiService.createBank(name, description, dordaZoType, note)
        }
    }

    override suspend fun restoreSnapshot(id: String, mode: String, force: Boolean?): ApiResult<BankSnapshotRestoreData> {
        return withContext(Dispatchers.IO) {
            // A null force is forwarded as null rather than defaulted to false. A restore that
            // succeeds without data is reported as a Failure.
            when (val result = bankApiService.restoreSnapshot(id, mode, force)) {
                is ApiResult.Success -> result.data.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(Exception("Empty response body"))
                is ApiResult.Failure -> result
            }
        }
    }
}
