package bank.dto

import com.google.gson.annotations.SerializedName

/** Outer envelope for a page of snapshots. */
data class BankSnapshotListResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: SnapshotListResponse? = null,
)
