/*
 * Declares the Retrofit calls for tone backups: banks and their presets, and snapshots that can be
 * listed, read, created, renamed, deleted and restored. Each is a suspend function returning
 * Retrofit's Response, so an error status comes back as a response to check rather than as an
 * exception. The leading slash on each path resolves it against the host root of the base URL.
 */
package bankapi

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
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The account backend's tone-backup endpoints: banks of presets, and snapshots of the whole library. */
interface BankApi {
    @GET("/v2/banks")
    suspend fun listBanks(@Query("preset_for") presetFor: String): Response<BankListResponse>

    @POST("/v2/banks")
    suspend fun createBank(@Body request: CreateBankRequest): Response<JsonObject>

    /**
     * Response<Unit> parses no body from the delete; the caller gets only the status and headers.
     */
    @DELETE("/v2/banks/{bank_id}")
    suspend fun deleteBank(@Path("bank_id") bankId: String): Response<Unit>

    @GET("/v2/banks/{bank_id}/presets")
    suspend fun listBankPresets(@Path("bank_id") bankId: String): Response<BankPresetListResponse>

    /**
     * All the wanted preset ids travel in the one ids query value, and the result comes back as an
     * untyped JsonObject.
     */
    @GET("/v2/banks/{bank_id}/presets/data")
    suspend fun getBankPresetData(
        @Path("bank_id") bankId: String,
        @Query("ids") presetIds: String
    ): Response<JsonObject>

    @POST("/v2/banks/{bank_id}/presets")
    suspend fun createBankPreset(
        @Path("bank_id") bankId: String,
        @Body request: CreateBankPresetRequest
    ): Response<Unit>

    /**
     * Retrofit leaves a null query value out of the URL, so limit, trigger, status and storage are
     * sent only when given, while preset_for is always sent.
     */
    @GET("/v2/bank_snapshots")
    suspend fun listSnapshots(
        @Query("preset_for") presetFor: String,
        @Query("limit") limit: Int?,
        @Query("trigger") trigger: String?,
        @Query("status") status: String?,
        @Query("storage") storage: String?
    ): Response<BankSnapshotListResponse>

    @GET("/v2/bank_snapshots/{snapshot_id}")
    suspend fun getSnapshot(@Path("snapshot_id") snapshotId: String): Response<BankSnapshotUpdateResponse>

    @POST("/v2/bank_snapshots")
    suspend fun createSnapshot(@Body request: CreateSnapshotRequest): Response<BankSnapshotUpdateResponse>

    @DELETE("/v2/bank_snapshots/{snapshot_id}")
    suspend fun deleteSnapshot(@Path("snapshot_id") snapshotId: String): Response<BankSnapshotDeleteResponse>

    @PATCH("/v2/bank_snapshots/{snapshot_id}")
    suspend fun updateSnapshotNote(
        @Path("snapshot_id") snapshotId: String,
        @Body request: UpdateSnapshotNoteRequest
    ): Response<BankSnapshotUpdateResponse>

    /**
     * The bankId argument fills the snapshot_id path segment.
     */
    @POST("/v2/bank_snapshots/{snapshot_id}/restore")
    suspend fun restoreSnapshot(
        @Path("snapshot_id") bankId: String,
        @Body request: RestoreSnapshotRequest
    ): Response<BankSnapshotRestoreResponse>
}
