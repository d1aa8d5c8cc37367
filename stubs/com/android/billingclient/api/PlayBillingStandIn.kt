/*
 * Stand-in for Google Play's billing service, at the BillingClient that the app builds (under
 * Robolectric, BillingClient.Builder.build() hands out this class: see the test shadow
 * standin.ShadowBillingClientBuilder). It answers unpaid: connecting works, each product that the app
 * asks for is offered (its id as its name, with no price), and a purchase flow ends unpaid. Only a
 * test's own call, PlayStore.setPurchased, makes a product bought; the app's checks then see it as
 * Play would report it. In this package because ProductDetails is made from Play's JSON by a
 * package-private constructor.
 */
package com.android.billingclient.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/** What Play knows of this user: the purchases that a test set. */
object PlayStore {
    private val purchases = linkedMapOf<String, Purchase>()

    /** A test's call: productId is bought (and not yet acknowledged) from now on. */
    @JvmStatic
    @Synchronized
    fun setPurchased(productId: String) {
        val json = JSONObject()
            .put("orderId", "order-$productId")
            .put("packageName", "com.ixbevik.spark")
            .put("productId", productId)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", "token-$productId")
            .put("acknowledged", false)
        purchases[productId] = Purchase(json.toString(), "")
    }

    @JvmStatic
    @Synchronized
    fun isPurchased(productId: String): Boolean = purchases.containsKey(productId)

    @JvmStatic
    @Synchronized
    fun clear() = purchases.clear()

    @Synchronized
    internal fun all(): List<Purchase> = purchases.values.toList()

    @Synchronized
    internal fun consume(purchaseToken: String): Boolean =
        purchases.values.removeIf { it.purchaseToken == purchaseToken }

    @Synchronized
    internal fun acknowledge(purchaseToken: String) {
        purchases.entries.filter { it.value.purchaseToken == purchaseToken }.forEach { entry ->
            val json = JSONObject(entry.value.originalJson).put("acknowledged", true)
            entry.setValue(Purchase(json.toString(), ""))
        }
    }
}

class PlayBillingStandIn(private val purchasesListener: PurchasesUpdatedListener?) : BillingClient() {
    private val main = Handler(Looper.getMainLooper())
    private var ready = false

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    private val ok get() = result(BillingResponseCode.OK)
    private val unsupported get() = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun isReady(): Boolean = ready

    override fun getConnectionState(): Int = if (ready) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun startConnection(listener: BillingClientStateListener) {
        ready = true
        main.post { listener.onBillingSetupFinished(ok) }
    }

    override fun endConnection() {
        ready = false
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.zza().map { it as QueryProductDetailsParams.Product }.map { product ->
            val offer = JSONObject().put("formattedPrice", "").put("priceAmountMicros", 0L)
                .put("priceCurrencyCode", "").put("offerIdToken", "")
            ProductDetails(
                JSONObject().put("productId", product.zza()).put("type", product.zzb())
                    .put("title", product.zza()).put("name", product.zza()).put("description", "")
                    .put("oneTimePurchaseOfferDetails", offer).toString()
            )
        }
        main.post { listener.onProductDetailsResponse(ok, QueryProductDetailsResult.create(details, emptyList())) }
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val purchases = PlayStore.all()
        main.post { listener.onQueryPurchasesResponse(ok, purchases.toMutableList()) }
    }

    /** The flow opens and ends unpaid; a product that a test set as bought is already owned. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = (params.zzk().firstOrNull() as? BillingFlowParams.ProductDetailsParams)?.zza()?.productId.orEmpty()
        val code = if (PlayStore.isPurchased(productId)) BillingResponseCode.ITEM_ALREADY_OWNED
        else BillingResponseCode.USER_CANCELED
        main.post { purchasesListener?.onPurchasesUpdated(result(code), null) }
        return ok
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        PlayStore.acknowledge(params.purchaseToken)
        main.post { listener.onAcknowledgePurchaseResponse(ok) }
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = if (PlayStore.consume(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { listener.onConsumeResponse(result(code), params.purchaseToken) }
    }

    override fun isFeatureSupported(feature: String): BillingResult = unsupported

    override fun showAlternativeBillingOnlyInformationDialog(
        activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener,
    ): BillingResult = unsupported

    override fun showExternalOfferInformationDialog(
        activity: Activity, listener: ExternalOfferInformationDialogListener,
    ): BillingResult = unsupported

    override fun showInAppMessages(
        activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener,
    ): BillingResult = unsupported

    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) {
        listener.onAlternativeBillingOnlyTokenResponse(unsupported, null)
    }

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) {
        listener.onExternalOfferReportingDetailsResponse(unsupported, null)
    }

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) {
        listener.onBillingConfigResponse(unsupported, null)
    }

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) {
        listener.onAlternativeBillingOnlyAvailabilityResponse(unsupported)
    }

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) {
        listener.onExternalOfferAvailabilityResponse(unsupported)
    }
}
