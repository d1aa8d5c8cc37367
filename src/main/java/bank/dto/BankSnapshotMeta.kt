package bank.dto

import com.google.gson.annotations.SerializedName

/**
 * Metadata describing a bank snapshot.
 */
data class BankSnapshotMeta(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("trigger") val trigger: String? = null,
    @SerializedName("note") val note: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("storage") val storage: String? = null,
    @SerializedName("bank_count") val bankCount: Int? = null,
    @SerializedName("preset_count") val presetCount: Int? = null,
    @SerializedName("content_hash") val contentHash: String? = null,
    @SerializedName("size_bytes") val sizeBytes: Long? = null,
    @SerializedName("stored_bytes") val storedBytes: Long? = null,
    @SerializedName("deduplicated_of") val deduplicatedOf: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
) {
    /**
     * True when the snapshot has a status and that status is not `"pending"`;
     * a missing status counts as not settled.
     */
    val isNotPending: Boolean get() = status != null && status != "pending"
}
