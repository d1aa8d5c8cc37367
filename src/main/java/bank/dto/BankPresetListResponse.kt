package bank.dto

import com.google.gson.annotations.SerializedName
import dto.BankPreset

/** Outer envelope for the presets of one bank. */
data class BankPresetListResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: List<BankPreset>? = null,
)
