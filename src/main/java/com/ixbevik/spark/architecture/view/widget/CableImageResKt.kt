package com.ixbevik.spark.architecture.view.widget

import com.ixbevik.spark.R
import com.ixbevik.spark.ble.JamUpConst.SparkType

/** The power cable picture of the types that have no IEC cable picture of their own. */
fun SparkType.getCableImageRes(): Int = R.drawable.ic_power_cable
