/*
 * Request body for IAP calls; main product, source, device model and OS version get defaults, the
 * last two read from android.os.Build.
 */
package com.ixbevik.spark.architecture.model.dto.iap

import android.os.Build

import com.google.gson.annotations.SerializedName

class IapRequestBodyDto {

    @SerializedName("iap_ids")
    var iapIds: List<String>? = null

    @SerializedName("main_product")
    var mainProduct: String = "spark"
    var source: String? = "android"
    var model: String? = Build.MODEL

    @SerializedName("os_version")
    var osVersion: String? = Build.VERSION.RELEASE

    @SerializedName("device_id")
    var deviceId: String? = null
}
