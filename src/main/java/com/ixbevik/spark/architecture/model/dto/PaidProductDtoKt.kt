/*
 * Builds a PaidProduct from the parsed fields plus a name, description, price and availability
 * given by the caller. Among the fields marked !!, only productId lacks a fallback getter, so it
 * is the one whose null makes the call throw.
 */
package com.ixbevik.spark.architecture.model.dto

import com.ixbevik.spark.architecture.model.data.PaidProduct

fun PaidProductDto.toPaidProduct(
    name: String,
    description: String,
    price: String,
    isAvailableFromRemote: Boolean
) = PaidProduct(
    category = category!!,
    productId = productId!!,
    title = name,
    subtitle = description,
    thumbnailUrl = thumbnailUrl!!,
    dspIds = dspIds,
    subProductIds = subProductIds,
    isAvailable = isAvailableFromRemote,
    price = price,
    fileName = fileName!!,
    cipherRepresentation = cipherRepresentation!!,
)
