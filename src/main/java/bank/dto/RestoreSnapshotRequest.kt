package bank.dto

import com.google.gson.annotations.SerializedName

/**
 * Request body for a snapshot restore. [mode] defaults to `"overwrite"`.
 * [dryRun] previews the result without committing.
 */
data class RestoreSnapshotRequest(
    @SerializedName("mode") val mode: String = "overwrite",
    @SerializedName("dry_run") val dryRun: Boolean? = null,
)
