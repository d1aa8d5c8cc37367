package dto

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.evretia.dto.DordaZoType

/** One tone-backup bank of the account. */
data class Bank(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("signal_chain_type") val chain: DordaZoType? = null,
)
