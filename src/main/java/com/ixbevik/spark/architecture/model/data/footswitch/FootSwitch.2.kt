package com.ixbevik.spark.architecture.model.data.footswitch

import android.content.Context
import com.almelia.atshared.atsc.ATPort
import com.ixbevik.spark.R

/** Localized string shown when this controller is connected. */
fun SparkControlType.connectedString(context: Context): String = when (this) {
    SparkControlType.SparkControl -> context.getString(R.string.spark_control_connected)
    SparkControlType.SparkControlX,
    SparkControlType.SparkControlXSN3 -> context.getString(R.string.spark_control_x_connected)
    else -> ""
}

/** Localized display name for the SparkControlType product. */
fun SparkControlType.displayName(context: Context): String = when (this) {
    SparkControlType.SparkControl -> context.getString(R.string.spark_control_display_name)
    SparkControlType.SparkControlX,
    SparkControlType.SparkControlXSN3 -> context.getString(R.string.spark_control_x_display_name)
    else -> ""
}

/**
 * Only SparkControlX has global command indexes. SparkControlXSN3 gets an empty list here, even
 * though it shares strings with SparkControlX.
 */
fun SparkControlType.globalCommandIndexes(): List<Int> = when (this) {
    SparkControlType.SparkControlX -> listOf(1, 5, 6)
    else -> emptyList()
}

/**
 * Only 7 and 8 map to a port; any other value gives null.
 */
fun Int.toATPort(): ATPort? = when (this) {
    7 -> ATPort.ATPort1
    8 -> ATPort.ATPort2
    else -> null
}
