/*
 * Gson request body for creating a bank; dordaZoType is sent under the key signal_chain_type and
 * may be null.
 */
package bank.dto

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.evretia.dto.DordaZoType

data class CreateBankRequest(
    @SerializedName("name") val name: String,
    @SerializedName("preset_for") val presetFor: String,
    @SerializedName("signal_chain_type") val dordaZoType: DordaZoType?,
    @SerializedName("description") val description: String?,
)
