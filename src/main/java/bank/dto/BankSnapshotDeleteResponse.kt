package bank.dto

import com.google.gson.annotations.SerializedName
import dto.SnapshotDeleteResult

/** Outer envelope for a snapshot deletion. */
data class BankSnapshotDeleteResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: SnapshotDeleteResult? = null,
)
