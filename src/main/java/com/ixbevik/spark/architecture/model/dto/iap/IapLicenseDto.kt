/*
 * Holds one IAP license record, using SerializedName to map snake_case JSON keys onto camelCase
 * properties; every getter returns an empty string in place of null.
 */
package com.ixbevik.spark.architecture.model.dto.iap

import com.google.gson.annotations.SerializedName

class IapLicenseDto {

    @SerializedName("_id")
    var id: String? = null
        get() = field ?: ""

    @SerializedName("iap_id")
    var iapId: String? = null
        get() = field ?: ""
    /**
     * Without an annotation, category is keyed by its own name.
     */
    var category: String? = null
        get() = field ?: ""

    @SerializedName("display_name")
    var displayName: String? = null
        get() = field ?: ""

    @SerializedName("user_id")
    var userId: String? = null
        get() = field ?: ""

    @SerializedName("main_product")
    var mainProduct: String? = null
        get() = field ?: ""

    @SerializedName("source")
    var source: String? = null
        get() = field ?: ""

    @SerializedName("created_on")
    var createdTime: String? = null
        get() = field ?: ""
}
