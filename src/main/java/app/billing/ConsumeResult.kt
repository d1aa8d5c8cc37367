package app.billing

import com.android.billingclient.api.c_2

/**
 * Pairs the billing result with the consume callback's string, which may be null.
 */
data class ConsumeResult(
    val billingResult: c_2,
    val purchaseToken: String?
)
