/*
 * Immutable license record: identifiers, main product, category, display name, user id, nullable
 * creation time and source.
 */
package com.ixbevik.spark.architecture.model.data.iap

import java.util.Date

data class IapLicense(
    val id: String,
    val mainProduct: String,
    val iapId: String,
    val category: String,
    val displayName: String,
    val userId: String,
    val createdTime: Date?,
    val source: String
)
