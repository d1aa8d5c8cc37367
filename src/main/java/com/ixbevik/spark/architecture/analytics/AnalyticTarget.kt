/*
 * Names the two analytics targets a caller can choose between.
 */
package com.ixbevik.spark.architecture.analytics

enum class AnalyticTarget {
    Firebase,
    Exponea
}
