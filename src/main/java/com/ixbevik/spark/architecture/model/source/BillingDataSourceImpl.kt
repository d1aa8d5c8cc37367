/*
 * Wraps a Play Billing client for one-time (INAPP) products and caches loaded product details and
 * purchases in two maps keyed by product id. Construction starts the connection unless the build
 * is internal. A successful setup calls connect(), which loads details for the ids from
 * paidContentSource, and disconnect(), which loads owned purchases. A failed setup or a dropped
 * service schedules delayed reconnects on a main-thread scope. Billing callbacks refresh the maps,
 * acknowledge new purchases through handlePurchase, and publish each outcome as a BillingResponse
 * on one of three shared flows.
 */
package com.ixbevik.spark.architecture.model.source

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams as AcknowledgeParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.PurchasesResponseListener as QueryPurchasesResponseListener
import app.billing.acknowledgePurchase
import app.billing.consumePurchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.utilities.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import logging.Logger

class BillingDataSourceImpl(
    context: Context,
    private val paidContentSource: PaidProductSource,
) : BillingSource, BillingClientStateListener, PurchasesUpdatedListener, QueryPurchasesResponseListener,
    ProductDetailsResponseListener {

    /**
     * Assigned in init before any other member can run, so reading this lateinit never fails after
     * construction.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Counts scheduled reconnect attempts. onBillingSetupFinished sets it back to 0 on every setup
     * result, and retryBillingService stops scheduling once it equals maxRetries.
     */
    private var retryCount = 0
    private val maxRetries = 3
    private val retryDelayMs = 500L
    /**
     * Every coroutine here runs on the main thread, including flow emissions, acknowledge and
     * consume calls, and delayed reconnects.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Filled only by onProductDetailsResponse. isPurchased reads an empty map as details not yet
     * loaded.
     */
    private val productDetailsById = mutableMapOf<String, ProductDetails>()
    /**
     * Holds the latest Purchase for each product id, and a purchase covering several products
     * appears under each of its ids. Query results rebuild it, handlePurchase adds to it, and a
     * successful consume removes from it.
     */
    private val purchasesByProductId = mutableMapOf<String, Purchase>()
    /**
     * These flows have no replay or buffer, so a response emitted while no collector is active is
     * dropped. This one carries purchase-flow results and is exposed through getProducts.
     */
    private val purchasesUpdated = MutableSharedFlow<BillingResponse>()
    private val queryPurchasesResults = MutableSharedFlow<BillingResponse>()
    private val productDetailsResults = MutableSharedFlow<BillingResponse>()

    init {
        // The client reports purchase-flow results to onPurchasesUpdated on this object. Pending
        // purchases are allowed for one-time products only.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        // In an internal build no connection is started, so isReady stays false and connect and
        // disconnect return without querying.
        if (!AppConfig.isInternalBuild()) {
            billingClient.startConnection(this)
        }
    }

    /**
     * Requests INAPP product details for every id from paidContentSource, and the answer arrives
     * in onProductDetailsResponse. It does nothing until the client is ready or when there are no
     * ids.
     */
    override fun connect() {
        if (!billingClient.isReady) {
            return
        }
        val productList = paidContentSource.getAllProducts().map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        if (productList.isEmpty()) {
            Logger.LogFactory.warn("No paid product ids available, skip querying product details.")
            return
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        billingClient.queryProductDetailsAsync(params, this)
    }

    /**
     * Queries the INAPP purchases the user owns, and the answer arrives in
     * onQueryPurchasesResponse. It does nothing unless the client is ready.
     */
    override fun disconnect() {
        if (!billingClient.isReady) {
            return
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        billingClient.queryPurchasesAsync(params, this)
    }

    override fun getPurchases(): SharedFlow<BillingResponse> {
        return queryPurchasesResults
    }

    /**
     * Code 0 is OK and rebuilds the purchase map from scratch, so purchases no longer returned are
     * forgotten. On error the map is left as it was and only the error is emitted.
     */
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        val response = if (result.responseCode == 0) {
            purchasesByProductId.clear()
            purchases.forEach { purchase ->
                purchase.products.forEach { productId ->
                    if (productId != null) {
                        purchasesByProductId[productId] = purchase
                    }
                }
                // Unacknowledged purchases go to handlePurchase, which acknowledges only those in
                // the PURCHASED state. Pending purchases are stored here but otherwise left alone.
                if (!purchase.isAcknowledged) {
                    handlePurchase(purchase)
                }
            }
            BillingResponse.QueryPurchaseSuccess(purchases)
        } else {
            Logger.LogFactory.error("Query Purchase error: ${result.responseCode}, ${result.debugMessage}")
            BillingResponse.BillingError(result.responseCode, result.debugMessage)
        }

        scope.launch {
            queryPurchasesResults.emit(response)
        }
    }

    /**
     * Returns the product ids that have a stored purchase, in map iteration order. The list is
     * empty until a purchase query or a purchase flow has filled the map.
     */
    override fun getPurchaseHistory(): List<String> {
        val ret = mutableListOf<String>()
        for (key in purchasesByProductId.keys) {
            if (purchasesByProductId[key] != null) {
                ret.add(key)
            }
        }
        return ret
    }

    /**
     * On success the details cache is replaced, so ids missing from the latest result drop out. A
     * later entry with the same id overwrites an earlier one.
     */
    override fun onProductDetailsResponse(result: BillingResult, productDetailsResult: QueryProductDetailsResult) {
        val response = if (result.responseCode == 0) {
            val productDetails = productDetailsResult.productDetailsList
            productDetailsById.clear()
            productDetails.forEach { productDetail ->
                productDetailsById[productDetail.productId] = productDetail
            }
            BillingResponse.ProductDetailSuccess(productDetails)
        } else {
            Logger.LogFactory.error("Query product details failed! ${result.responseCode}, ${result.debugMessage}")
            BillingResponse.BillingError(result.responseCode, result.debugMessage)
        }
        scope.launch {
            productDetailsResults.emit(response)
        }
    }

    /**
     * Offers extra retries to connect the billing service, and logs an error if all of them fail.
     */
    private fun retryBillingService() {
        // With maxRetries 3, once three attempts have been scheduled the count is 3 and no more
        // are made until a setup result resets it.
        if (retryCount == maxRetries) {
            Logger.LogFactory.error("Retried ${maxRetries} times, not able to connect the billing service.")
            return
        }
        scope.launch {
            delay(retryDelayMs)
            billingClient.startConnection(this@BillingDataSourceImpl)
            // The count rises only after the 500 ms delay, so two retries requested within that
            // window both see the old count.
            retryCount++
        }
    }

    /**
     * On success both queries are fired back to back. Each answer comes through its own callback,
     * in whatever order the client delivers them.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        retryCount = 0
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.LogFactory.info("Client connection success! Start fetching product details and purchases.")
            // Start querying product details and purchases
            connect()
            disconnect()
        } else {
            Logger.LogFactory.warn("Client connection failed! ${billingResult.responseCode}, ${billingResult.debugMessage}")
            retryBillingService()
        }
    }

    override fun getProducts(): SharedFlow<BillingResponse> {
        return purchasesUpdated
    }

    override fun onBillingServiceDisconnected() {
        retryBillingService()
    }

    /**
     * Returns true while no product details are loaded. After that it is true only for an id with
     * loaded details and no stored purchase. For example, with details for a and b and a purchase
     * for a, a gives false, b gives true and c gives false.
     */
    override fun isPurchased(productId: String): Boolean {
        if (productDetailsById.isEmpty()) {
            // Product details not loaded yet
            return true
        }
        return productDetailsById.containsKey(productId)
                && !purchasesByProductId.containsKey(productId)
    }

    override fun getProductDetails(productId: String): ProductDetails? {
        return productDetailsById[productId]
    }

    /**
     * Opens the purchase screen for a single product and returns the launch response code at once.
     * The purchase outcome arrives later through onPurchasesUpdated.
     */
    override fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails): Int {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()

        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .build()

        val billingResult = billingClient.launchBillingFlow(activity, params)
        return billingResult.responseCode
    }

    override fun consumePurchase(productId: String) {
        // Unknown ids are ignored. The stored purchase is removed only after the consume reports
        // code 0, so a failed consume keeps it in the map.
        val purchase = purchasesByProductId[productId] ?: return
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        scope.launch {
            val result = billingClient.consumePurchase(params)
            if (result.billingResult.responseCode == 0) {
                Logger.LogFactory.info("Debug purchase was consumed! $productId")
                purchasesByProductId.remove(productId)
            } else {
                Logger.LogFactory.error("Debug consume purchase failed! $productId")
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // OK passes every returned purchase to handlePurchase, and a null list is emitted as an
        // empty success. Every other code logs and re-queries owned purchases through disconnect,
        // so the map is refreshed after a cancel, an already-owned item or an error.
        val response = when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.forEach { purchase ->
                    handlePurchase(purchase)
                }
                BillingResponse.PurchasesSuccess(purchases ?: listOf())
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger.LogFactory.error("Purchase error: ${result.responseCode}, ${result.debugMessage}")
                disconnect()
                BillingResponse.UserCanceled
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.LogFactory.error("Purchase error: ${result.responseCode}, ${result.debugMessage}")
                disconnect()
                BillingResponse.ItemOwned
            }
            else -> {
                Logger.LogFactory.error("Purchase error: ${result.responseCode}, ${result.debugMessage}")
                disconnect()
                BillingResponse.BillingError(result.responseCode, result.debugMessage)
            }
        }

        scope.launch {
            purchasesUpdated.emit(response)
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Only completed purchases that are still unacknowledged are recorded and acknowledged.
        // Any other purchase leaves the map and the client untouched.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                purchase.products.forEach { productId ->
                    if (productId != null) {
                        purchasesByProductId[productId] = purchase
                    }
                }

                val acknowledgePurchaseParams = AcknowledgeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                Logger.LogFactory.info("Purchase acknowledged! products = ${purchase.products}")
                // The acknowledge runs in a coroutine, so this method returns before the call
                // completes.
                scope.launch {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
            }
        }
    }
}
