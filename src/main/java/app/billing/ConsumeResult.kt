/*
 * Pairs a consume call's billing result with the purchase token its listener reported.
 */
package app.billing

import com.android.billingclient.api.BillingResult

data class ConsumeResult(
    val billingResult: BillingResult,
    val purchaseToken: String?
)
