package com.ixbevik.spark.architecture.view.widget

import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.getDeviceIconRes

/** The amp's picture in the update and download popups. */
val JamUpConst.SparkType.sparkIconRes: Int
    get() = getDeviceIconRes()
