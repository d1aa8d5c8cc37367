package bank.dto

import com.google.gson.annotations.SerializedName

/** A page of the account's tone-backup snapshots, newest first. */
data class SnapshotListResponse(
    @SerializedName("snapshots") val snapshots: List<BankSnapshotMeta> = emptyList(),
)
