/*
 * Bundles jsonIndex and stringId with a duration in milliseconds, and equality compares all three
 * fields.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

data class SpeedValue(val jsonIndex: Int, val stringId: Int, val timeInMills: Long)
