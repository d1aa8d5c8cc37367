package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.c_2
import kotlinx.coroutines.CompletableDeferred

suspend fun acknowledgePurchase(
    billingClient: BillingClient,
    acknowledgePurchaseParams: AcknowledgePurchaseParams
): c_2 {
    val deferred = CompletableDeferred<c_2>()
    // Bridges the callback API to a suspend call; the await resumes once the callback completes
    // the deferred.
    billingClient.a(acknowledgePurchaseParams) { billingResult ->
        deferred.complete(billingResult)
    }
    return deferred.await()
}

suspend fun consumePurchase(
    billingClient: BillingClient,
    consumeParams: ConsumeParams
): ConsumeResult {
    val deferred = CompletableDeferred<ConsumeResult>()
    // The callback's string is stored as purchaseToken.
    billingClient.b(consumeParams) { billingResult, s ->
        deferred.complete(ConsumeResult(billingResult, s))
    }
    return deferred.await()
}
