/*
 * Wraps a single preset image URL in a data class, so equality compares by value.
 */
package com.ixbevik.spark.architecture.model.data

data class PresetImageUrlInfo(
    val url: String
)
