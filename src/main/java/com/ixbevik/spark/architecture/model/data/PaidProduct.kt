/*
 * Value record of one paid product's listing, price, availability and sub-product ids.
 */
package com.ixbevik.spark.architecture.model.data

/**
 * Equality compares every field, and isPurchased defaults to false when omitted.
 */
data class PaidProduct(
    val category: String,
    val productId: String,
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
    val dspIds: List<String>,
    val subProductIds: List<String>,
    val isAvailable: Boolean,
    val price: String,
    val fileName: String,
    val cipherRepresentation: Int,
    val isPurchased: Boolean = false
)
