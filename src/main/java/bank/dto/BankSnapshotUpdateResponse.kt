package bank.dto

import com.google.gson.annotations.SerializedName

/** Outer envelope for one snapshot: as read, created, or after a note update. */
data class BankSnapshotUpdateResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: BankSnapshotMeta? = null,
)
