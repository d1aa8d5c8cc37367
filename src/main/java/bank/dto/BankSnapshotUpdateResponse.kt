package bank.dto

import com.google.gson.annotations.SerializedName

/** Outer envelope for a snapshot update. */
data class BankSnapshotUpdateResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: BankSnapshotMeta? = null,
)
