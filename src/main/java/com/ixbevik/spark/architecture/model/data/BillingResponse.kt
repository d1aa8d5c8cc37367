/*
 * Wraps the results of Google Play Billing calls in one sealed type: two fixed states, an error
 * with a code and message, and three successes that carry library lists.
 */
package com.ixbevik.spark.architecture.model.data

sealed class BillingResponse{
    object UserCanceled:BillingResponse()
    object ItemOwned:BillingResponse()
    data class BillingError(val code:Int,val message:String):BillingResponse()
    data class PurchasesSuccess(val list: List<com.android.billingclient.api.Purchase>):BillingResponse()
    data class ProductDetailSuccess(val list: List<com.android.billingclient.api.ProductDetails>):BillingResponse()
    /**
     * Holds the same Purchase list type as PurchasesSuccess, so only the subclass tells these two
     * results apart.
     */
    data class QueryPurchaseSuccess(val list: List<com.android.billingclient.api.Purchase>):BillingResponse()
}
