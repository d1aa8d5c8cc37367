package dto

import com.google.gson.annotations.SerializedName

/** One tone-backup bank of the account. */
data class Bank(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
)
