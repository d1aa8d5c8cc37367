/*
 * Pairs a deep-link path type with its parameter values, any of which may be null.
 */
package com.ixbevik.spark.architecture.model.data

import java.io.Serializable

data class SparkDeepLinkData(
    val type: SparkDeepLinkPathType,
    val value: Map<String, String?>
): Serializable
