/*
 * Wraps the parsed product list, which starts as an empty list.
 */
package com.ixbevik.spark.architecture.model.dto

class PaidProductListDto {
    var products: List<PaidProductDto>? = emptyList()
}
