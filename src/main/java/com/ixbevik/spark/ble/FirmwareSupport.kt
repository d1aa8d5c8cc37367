package com.ixbevik.spark.ble

/**
 * Which links the detail screen offers for an amp: tone control and Bluetooth audio. Every known
 * amp type has both; the first commit names no minimum firmware for them, so every firmware a
 * type reports counts as supporting them, and only NONE supports neither.
 */
object FirmwareSupport {

    fun supportsToneControl(sparkType: JamUpConst.SparkType, firmwareVersion: String): Boolean =
        sparkType != JamUpConst.SparkType.NONE

    fun supportsAudio(sparkType: JamUpConst.SparkType, firmwareVersion: String): Boolean =
        sparkType != JamUpConst.SparkType.NONE
}
