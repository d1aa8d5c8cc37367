/*
 * Closed set of redirect targets, where each case carries its own parameters.
 */
package com.ixbevik.spark.architecture.model.data

sealed class PageRedirection {
    data class FeaturedArtist(val productId: String, val analyticsFrom: String) : PageRedirection()
}
