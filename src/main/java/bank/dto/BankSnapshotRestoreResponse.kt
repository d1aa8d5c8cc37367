package bank.dto

import com.google.gson.annotations.SerializedName

/** Outer envelope for a snapshot restore. */
data class BankSnapshotRestoreResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: BankSnapshotRestoreData? = null,
)
