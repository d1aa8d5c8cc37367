/*
 * Refund request body naming one IAP, with main product and source preset to spark and android.
 */
package com.ixbevik.spark.architecture.model.dto.iap

import com.google.gson.annotations.SerializedName

class RefundIapRequestBodyDto {

    @SerializedName("iap_id")
    var iapId: String? = null

    @SerializedName("main_product")
    var mainProduct: String = "spark"
    var source: String? = "android"
}
