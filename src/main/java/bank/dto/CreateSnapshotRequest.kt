package bank.dto

import com.google.gson.annotations.SerializedName

/**
 * @param note optional label for the snapshot.
 */
data class CreateSnapshotRequest(
    @SerializedName("preset_for") val presetFor: String,
    @SerializedName("note") val note: String?,
)
