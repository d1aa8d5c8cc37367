package bank.dto

import com.google.gson.annotations.SerializedName
import dto.Bank

/** Outer envelope for the account's banks. */
data class BankListResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: List<Bank>? = null,
)
