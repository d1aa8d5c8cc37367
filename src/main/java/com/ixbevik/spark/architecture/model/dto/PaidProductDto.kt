/*
 * Holds a paid product as parsed. Getters swap null for empty text or 0, but productId has no such
 * fallback.
 */
package com.ixbevik.spark.architecture.model.dto

import com.google.gson.annotations.SerializedName

class PaidProductDto {
    var category: String? = ""
        get() = field ?: ""
    var cipherRepresentation: Int? = 0
        get() = field ?: 0

    var dspIds = listOf<String>()
    var fileName: String? = ""
        get() = field ?: ""

    var productId: String? = ""

    @SerializedName("thumbnailURL")
    var thumbnailUrl: String? = ""
        get() = field ?: ""

    var subProductIds: List<String> = emptyList()
}
