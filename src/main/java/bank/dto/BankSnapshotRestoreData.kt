package bank.dto

import com.google.gson.annotations.SerializedName

/**
 * Result data of a snapshot restore.
 */
data class BankSnapshotRestoreData(
    @SerializedName("pre_restore_snapshot_id") val preRestoreSnapshotId: String? = null,
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("banks_restored") val banksRestored: Int? = null,
    @SerializedName("presets_restored") val presetsRestored: Int? = null,
)
