/*
 * Works out which paid products the user owns by merging Google Play purchases with licenses kept
 * on a backend. refreshBillingData reloads the saved backend product IDs into webIapIdsCache and,
 * for each purchase update, starts a license refresh. syncPurchasedLicenses then rebuilds that
 * cache, reports Android licenses that Play no longer lists, re-posts the Play history and emits
 * on iapIdsCacheFlow. Ownership queries read the cache and the Play history together, so observers
 * of iapIdsCacheFlow should re-query after each signal. deviceId and the cache are shared by every
 * coroutine launched here.
 */
package com.ixbevik.spark.architecture.model.repository

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.model.data.iap.IapLicense
import com.ixbevik.spark.architecture.model.dto.toPaidProduct
import com.ixbevik.spark.architecture.model.source.BillingSource
import com.ixbevik.spark.architecture.model.source.PaidProductSource
import com.ixbevik.spark.architecture.model.source.ToneLibrarySource
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import app.repository.BillingRepository
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The last constructor argument defaults to PGWebConfig.PackJimihendrixAvailable; its value,
 * parsed as a boolean, is passed to every toPaidProduct call.
 */
class BillingRepositoryImpl constructor(
    private val paidContentSource: PaidProductSource,
    private val billingDataSource: BillingSource,
    private val iapLicenseSource: ToneLibrarySource,
    private val appPreferenceStorage: UserProfileStore,
    private val cloud: PGEvreTia,
    private val remoteConfig: PGWebConfig = PGWebConfig.PackJimihendrixAvailable
) : BillingRepository {
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val localCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Stays empty until the settings flow first emits, and is sent to the backend as it is before
     * then.
     */
    private var deviceId: String = ""
    /**
     * Product IDs of backend licenses kept after the refund check, mirrored to storage by setList
     * so a later refreshBillingData can reload them.
     */
    private val webIapIdsCache = mutableListOf<String>()
    /**
     * A payload-free signal emitted after each sync, deactivation, skipped activation or failed
     * refresh. It has no replay, so a signal emitted while nothing collects is lost.
     */
    private val iapIdsCacheFlow = MutableSharedFlow<Unit>()

    init {
        coroutineScope.launch {
            // map is used only to store each settings value in deviceId before the products flow
            // is collected.
            appPreferenceStorage.getSettings().map {
                deviceId = it
            }.catch {
                FirebaseCrashlytics.getInstance().recordException(it)
                Logger.error(it)
            }.collect {
                billingDataSource.getProducts().collect { it ->
                    if (cloud.isLoggedIn) {
                        // While logged in, every purchase in a successful Play response has its
                        // products posted with the current deviceId; errors are only logged.
                        if (it is BillingResponse.PurchasesSuccess) {
                            it.list.forEach {
                                iapLicenseSource.postIapLicense(it.products, deviceId)
                                    .catch { Logger.error(it) }
                                    .collect()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches backend licenses and syncs them; on failure it still emits the signal so observers
     * are not left waiting for a sync that never ran.
     */
    private fun refreshIapLicenses(shouldCountEvent: Boolean) {
        coroutineScope.launch {
            iapLicenseSource.getIapLicenses().map { licenses ->
                syncPurchasedLicenses(licenses, shouldCountEvent)
            }.flowOn(Dispatchers.IO).catch {
                Logger.error(it)
                iapIdsCacheFlow.emit(Unit)
            }.collect {
                Logger.info("[refreshIapLicenses]: licenses = $it")
            }
        }
    }

    /**
     * Example: Play history ["X"], licenses A (source "android") and B (web). A is not in the
     * history, so it is refunded; B goes into the cache, which becomes [B] and is saved. Then
     * refund A is posted, ["X"] is posted as licenses, and the signal is emitted.
     */
    private suspend fun syncPurchasedLicenses(
        licenses: List<IapLicense>,
        addReportEvent: Boolean,
    ) {
        val billingProductIds = billingDataSource.getPurchaseHistory()
        val refundLicenseIds = mutableListOf<String>()
        // The cache is rebuilt from scratch, so an ID absent from this license list stops counting
        // as owned.
        webIapIdsCache.clear()

        for (license in licenses) {
            // Android licenses that Google Play no longer reports as purchased are treated as refunded
            if (license.source == "android" &&
                !billingProductIds.contains(license.iapId)
            ) {
                refundLicenseIds.add(license.iapId)
                continue
            }

            webIapIdsCache.add(license.iapId)

            // One Restore event is logged per license kept, never for refunded ones.
            if (addReportEvent) {
                val bundle = Bundle().apply {
                    putString("From", "Web")
                }
                AnalyticsDispatcher.logEvent(
                    category = EventCategory.toEventName(EventCategory.InAppPurchase),
                    eventName = "Restore",
                    bundle = bundle
                )
            }
        }

        appPreferenceStorage.setList(webIapIdsCache)

        Logger.info("[syncPurchasedLicenses]: licenses = $licenses")
        Logger.info("[syncPurchasedLicenses]: Refunded = $refundLicenseIds")
        Logger.info("[syncPurchasedLicenses]: deviceId = $deviceId")
        Logger.info("[syncPurchasedLicenses]: ids cache = $webIapIdsCache")

        // Refunds are posted one after another; a failing post is logged and the loop goes on.
        for (id in refundLicenseIds) {
            iapLicenseSource.postIapRefund(id)
                .flowOn(Dispatchers.IO)
                .catch { Logger.error(it) }
                .collect()
        }
        // The whole Play history is re-posted under the current deviceId, even IDs already among
        // the licenses.
        if (billingProductIds.isNotEmpty()) {
            iapLicenseSource.postIapLicense(billingProductIds, deviceId)
                .flowOn(Dispatchers.IO)
                .catch { Logger.error(it) }
                .collect()
        }
        // Emitted last, so observers see the saved cache and the finished backend posts.
        iapIdsCacheFlow.emit(Unit)
    }

    /**
     * Returns null unless the paid content source marks the ID purchased and has a product with a
     * non-empty productId; missing Play details become empty name, description and price.
     */
    private fun getPaidProductFromDto(id: String): PaidProduct? {
        if (!paidContentSource.isPurchased(id)) return null
        val product = paidContentSource.getPaidProduct(id) ?: return null
        val productId = product.productId
        if (productId.isNullOrEmpty()) return null
        val detail = billingDataSource.getProductDetails(productId)
        val name = detail?.name ?: ""
        val description = detail?.description ?: ""
        val price = detail?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        return product.toPaidProduct(
            name,
            description,
            price,
            remoteConfig.value().toBoolean()
        )
    }

    /**
     * Builds an entry for every product the source lists, owned or not; a null productId is looked
     * up as an empty ID.
     */
    fun getPaidProductList(): List<PaidProduct> {
        val list = mutableListOf<PaidProduct>()
        paidContentSource.getProductList().forEach {
            val productId = it.productId ?: ""
            val detail = billingDataSource.getProductDetails(productId)
            val name = detail?.name ?: ""
            val description = detail?.description ?: ""
            val price = detail?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            list.add(
                it.toPaidProduct(
                    name,
                    description,
                    price,
                    remoteConfig.value().toBoolean()
                )
            )
        }
        return list
    }

    override fun observeBillingState(): SharedFlow<BillingResponse> =
        billingDataSource.getProducts()

    /**
     * True only for products owned through Play alone. Example: the source marks the product
     * purchased and Play reports it, but its ID is in the web cache, so the result is false.
     */
    override fun isGooglePurchased(dspId: String): Boolean {
        if (!paidContentSource.isPurchased(dspId)) return false
        val id = paidContentSource.getPaidProduct(dspId)?.productId ?: return false
        val isBillingPurchased = billingDataSource.isPurchased(id)
        val isIapIdsCachePurchased = webIapIdsCache.contains(id)
        return isBillingPurchased && !isIapIdsCachePurchased
    }

    /**
     * Unlike isGooglePurchased, ownership through either Play history or the web cache counts.
     */
    override fun isPurchased(dspId: String): Boolean {
        val productId = paidContentSource.getPaidProduct(dspId)?.productId ?: return false
        return getOwnedProducts().any { it.productId == productId }
    }

    /**
     * The catch sits before flatMapLatest, so it handles only failures in fetching licenses, after
     * which the flow completes with no emission. Failures in activation or sync reach the
     * collector. A new license list cancels the activation still running for the previous one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun activateIap(): Flow<Unit> {
        return iapLicenseSource.getIapLicenses()
            .catch { Logger.error(it) }
            .flatMapLatest { licenses ->
                val billingProductIds = billingDataSource.getPurchaseHistory()
                Logger.info("[activateIap] google purchased ids = $billingProductIds, backend licenses = $licenses")
                // With nothing on either side, a single Unit is emitted and no sync or Restore
                // event happens; the cache's observers are still told that the restore ended.
                if (licenses.isEmpty() && billingProductIds.isEmpty()) {
                    Logger.info("[activateIap] skip the activation.")
                    iapIdsCacheFlow.emit(Unit)
                    return@flatMapLatest flowOf(Unit)
                }
                // The licenses returned by activation are synced with Restore events turned on.
                iapLicenseSource.postIapActivate(deviceId).map {
                    syncPurchasedLicenses(it, true)
                }
            }
            .flowOn(Dispatchers.IO)
    }

    override fun getPaidProduct(productId: String): PaidProduct? {
        return getOwnedProducts().firstOrNull { it.productId == productId }
    }

    /**
     * Owned products, plus the product whose dspIds include JH.Vox846 when it exists and is not
     * already in the list.
     */
    override fun getRecommendedProducts(): List<PaidProduct> {
        val list = getOwnedProducts().toMutableList()

        // The JH.Vox846 product is always offered, even when it is not owned
        val jimiProduct = getPaidProductList().find { it.dspIds.contains("JH.Vox846") }

        if (jimiProduct != null && list.none { it.productId == jimiProduct.productId }) {
            list.add(jimiProduct)
        }
        return list
    }

    /**
     * Example: web cache [B], Play history [X]; of products A, B and X, only B and X are returned.
     */
    override fun getOwnedProducts(): List<PaidProduct> {
        val purchasedIds = billingDataSource.getPurchaseHistory()
        return getPaidProductList().filter { product ->
            webIapIdsCache.contains(product.productId) || purchasedIds.contains(product.productId)
        }
    }

    override fun getProductById(productId: String): PaidProduct? {
        return getPaidProductList().firstOrNull { it.productId == productId }
    }

    /**
     * Consumes every listed product on Play, then signals from a separate coroutine.
     */
    override fun debugConsumePurchase() {
        getPaidProductList().forEach {
            billingDataSource.consumePurchase(it.productId)
        }
        localCoroutineScope.launch { iapIdsCacheFlow.emit(Unit) }
    }

    /**
     * Cache and storage are cleared at once, before the backend call, so web licenses stop
     * counting right away. The signal comes after the post finishes, even when it failed.
     */
    override fun deactivateIap(token: String) {
        webIapIdsCache.clear()
        appPreferenceStorage.setList(emptyList())
        coroutineScope.launch {
            Logger.info("[deactivateIap]:")
            iapLicenseSource.postIapDeactivate(token, deviceId)
                .flowOn(Dispatchers.IO)
                .catch { Logger.error(it) }
                .collect()

            iapIdsCacheFlow.emit(Unit)
        }
    }

    /**
     * Returns false without launching when no Play details exist for the ID; otherwise true only
     * when the launch answered OK.
     */
    override fun purchaseProduct(
        activity: Activity,
        productId: String,
    ): Boolean {
        Logger.info("[purchaseProduct] $productId")
        val productDetail = billingDataSource.getProductDetails(productId)
        if (productDetail == null) {
            Logger.warn("The product detail is null! id = $productId")
            return false
        }
        val responseCode = billingDataSource.launchPurchaseFlow(activity, productDetail)
        Logger.info("Billing response code: $responseCode")
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    override fun findAvailableProduct(dspIds: List<String>): PaidProduct? {
        dspIds.filter { isGooglePurchased(it) }.forEach { id ->
            val product = getPaidProductFromDto(id)
            product?.let {
                return if (webIapIdsCache.contains(it.productId)) {
                    it.copy(isPurchased = true)
                } else {
                    product
                }
            }
        }
        return null
    }

    /**
     * Does nothing when logged out. Refunds every listed product on the backend; the signal is
     * launched separately and can arrive before the refunds finish.
     */
    override fun debugConsumeWebPurchase() {
        if (cloud.isLoggedIn) {
            coroutineScope.launch {
                val productIds = getPaidProductList().map { it.productId }
                productIds.forEach { productId ->
                    iapLicenseSource.postIapRefund(productId)
                        .flowOn(Dispatchers.IO)
                        .catch { Logger.error(it) }
                        .collect()
                }
            }
            coroutineScope.launch {
                iapIdsCacheFlow.emit(Unit)
            }
        }
    }

    /**
     * Skipped entirely on internal builds. The cache is reloaded from storage before purchases are
     * collected, so ownership queries see the saved IDs at once.
     */
    override fun refreshBillingData() {
        if (AppConfig.isInternalBuild()) return
        billingDataSource.connect()
        webIapIdsCache.clear()
        val ids = appPreferenceStorage.getItems()
        webIapIdsCache.addAll(ids)
        Logger.info("[BillingRepositoryImpl][refreshBillingData] current web iap ids cache = $webIapIdsCache")

        localCoroutineScope.launch {
            billingDataSource.getPurchases()
                .catch {
                    Logger.error(it)
                }
                .collect {
                    // Logged in, each purchase update triggers a license refresh without Restore
                    // events; logged out, it only emits the signal.
                    if (cloud.isLoggedIn) {
                        refreshIapLicenses(false)
                    } else {
                        iapIdsCacheFlow.emit(Unit)
                    }
                }
        }
        billingDataSource.disconnect()
    }

    /**
     * Hands out the mutable flow itself, so callers can emit on it too.
     */
    override fun observeIapIdsCache(): MutableSharedFlow<Unit> = iapIdsCacheFlow
}
