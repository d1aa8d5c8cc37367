/*
 * Request body for creating a preset, serialized by Gson; name and presetData are required, the
 * other fields optional.
 */
package bank.dto

import com.google.gson.annotations.SerializedName

data class CreateBankPresetRequest(
    @SerializedName("name") val name: String,
    @SerializedName("preset_data") val presetData: String,
    @SerializedName("preset_meta") val presetMeta: String? = null,
    @SerializedName("description") val description: String? = null,
)
