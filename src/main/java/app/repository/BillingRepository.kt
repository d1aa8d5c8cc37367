package app.repository

import android.app.Activity
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.data.PaidProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The app's in-app purchases: Play Billing purchases and the licenses that the backend keeps. */
interface BillingRepository {
    fun observeBillingState(): SharedFlow<BillingResponse>

    fun isGooglePurchased(dspId: String): Boolean

    /** Whether the product that holds [dspId] is owned (see [getOwnedProducts]). */
    fun isPurchased(dspId: String): Boolean

    fun activateIap(): Flow<Unit>

    fun getPaidProduct(productId: String): PaidProduct?

    fun getRecommendedProducts(): List<PaidProduct>

    fun getOwnedProducts(): List<PaidProduct>

    fun getProductById(productId: String): PaidProduct?

    fun debugConsumePurchase()

    fun deactivateIap(token: String)

    fun purchaseProduct(activity: Activity, productId: String): Boolean

    fun findAvailableProduct(dspIds: List<String>): PaidProduct?

    fun debugConsumeWebPurchase()

    fun refreshBillingData()

    fun observeIapIdsCache(): MutableSharedFlow<Unit>
}
