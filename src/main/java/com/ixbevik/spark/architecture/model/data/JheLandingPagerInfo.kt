/*
 * Holds two texts, a background int and a credit for one landing pager entry.
 */
package com.ixbevik.spark.architecture.model.data

data class JheLandingPagerInfo(val title: String, val description: String, val background: Int, val credit: String)
