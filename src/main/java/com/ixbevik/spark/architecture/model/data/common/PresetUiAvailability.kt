/*
 * Closed set of states for whether a preset can be used in the UI; only the missing-purchase state
 * carries data, naming the product.
 */
package com.ixbevik.spark.architecture.model.data.common

import com.ixbevik.spark.architecture.model.data.PaidProduct

sealed class PresetUiAvailability {
    object AllGood : PresetUiAvailability()
    object NotSignedIn : PresetUiAvailability()
    object FxsAreNotAvailableToFw : PresetUiAvailability()
    object FxsDoNotExisted : PresetUiAvailability()
    object HaveFxsPerformanceIssue : PresetUiAvailability()
    data class ProductNotPurchased(val product: PaidProduct) : PresetUiAvailability()
}
