/*
 * Mutable holder for a country code and store code, both null until set.
 */
package com.ixbevik.spark.network.dto.ixbevik

class StoreCodeDto {
    var countryCode: String? = null
    var shopifyStoreCode: String? = null
}
