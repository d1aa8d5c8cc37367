/*
 * Turns the callback-based Play Billing acknowledge and consume calls into suspend functions: each
 * creates a CompletableDeferred, completes it from the listener and suspends on await until the
 * client reports back.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import kotlinx.coroutines.CompletableDeferred

suspend fun BillingClient.acknowledgePurchase(
    acknowledgePurchaseParams: AcknowledgePurchaseParams
): BillingResult {
    val deferred = CompletableDeferred<BillingResult>()
    acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
        deferred.complete(billingResult)
    }
    return deferred.await()
}

suspend fun BillingClient.consumePurchase(
    consumeParams: ConsumeParams
): ConsumeResult {
    val deferred = CompletableDeferred<ConsumeResult>()
    // The listener's second argument, the purchase token, is kept in ConsumeResult beside the
    // billing result.
    consumeAsync(consumeParams) { billingResult, s ->
        deferred.complete(ConsumeResult(billingResult, s))
    }
    return deferred.await()
}
