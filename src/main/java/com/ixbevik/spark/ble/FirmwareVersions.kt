package com.ixbevik.spark.ble

import com.ixbevik.spark.config.SparkAppConfig

/**
 * The latest firmware version the remote config gives for this model; a Mini with the Vai board
 * has its own, and the Neo Core shares the Neo's.
 */
fun JamUpConst.SparkType.getFirmwareVersion(isVai: Boolean): String = when (this) {
    JamUpConst.SparkType.NONE, JamUpConst.SparkType.SPARK_40 -> SparkAppConfig.Spark40FirmwareVersion
    JamUpConst.SparkType.SPARK_MINI -> if (isVai) SparkAppConfig.SparkVaiFirmwareVersion else SparkAppConfig.SparkMiniFirmwareVersion
    JamUpConst.SparkType.SPARK_GO -> SparkAppConfig.SparkGoFirmwareVersion
    JamUpConst.SparkType.SPARK_PRO -> SparkAppConfig.SparkProFirmwareVersion
    JamUpConst.SparkType.SPARK_2 -> SparkAppConfig.Spark2FirmwareVersion
    JamUpConst.SparkType.SPARK_EDGE -> SparkAppConfig.SparkEdgeFirmwareVersion
    JamUpConst.SparkType.SPARK_NEO, JamUpConst.SparkType.SPARK_NEO_CORE -> SparkAppConfig.SparkNeoFirmwareVersion
    JamUpConst.SparkType.SPARK_PEDAL -> SparkAppConfig.SparkPedalFirmwareVersion
}.value()
