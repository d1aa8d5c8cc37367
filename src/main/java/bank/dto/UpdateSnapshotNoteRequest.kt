package bank.dto

import com.google.gson.annotations.SerializedName

/** Request body for renaming a snapshot: its new note. */
data class UpdateSnapshotNoteRequest(
    @SerializedName("note") val note: String,
)
