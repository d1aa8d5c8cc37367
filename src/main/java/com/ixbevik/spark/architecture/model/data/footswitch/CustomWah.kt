/*
 * Immutable value pairing a toe-down and a toe-up Int setting.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

data class CustomWah(
    val toeDown: Int,
    val toeUp: Int
)
