package dto

import com.google.gson.annotations.SerializedName

/** One preset stored in a tone-backup bank. */
data class BankPreset(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
)
