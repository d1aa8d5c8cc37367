/*
 * Maps each device kind to three external identifiers: an analytics label, an API device name and
 * a JamUpConst.SparkType constant. Each function is an exhaustive when over the sealed subclasses
 * and ignores the name property, so two instances of one kind always map alike. @file:JvmName
 * fixes the name of the Java class that holds these functions.
 */
@file:JvmName("SparkDeviceModelKt")

package com.ixbevik.spark.architecture.model.data

import com.ixbevik.spark.ble.JamUpConst

/**
 * Labels don't follow the class names: SparkPro gives "LIVE" and Spark2 gives "40-2".
 */
fun SparkDeviceModel.toAnalyticSparkModel(): String {
    return when (this) {
        is SparkDeviceModel.Spark40 -> "40"
        is SparkDeviceModel.SparkMini -> "MINI"
        is SparkDeviceModel.SparkGo -> "GO"
        is SparkDeviceModel.SparkPro -> "LIVE"
        is SparkDeviceModel.Spark2 -> "40-2"
        is SparkDeviceModel.SparkEdge -> "EDGE"
        is SparkDeviceModel.SparkNeo -> "NEO"
        is SparkDeviceModel.SparkNeoCore -> "NEO CORE"
        is SparkDeviceModel.SparkPedal -> "PEDAL"
    }
}

/**
 * Lowercase snake-case ids; SparkPro gives "spark_live" and Spark2 gives "spark_gen2".
 */
fun SparkDeviceModel.toApiDeviceName(): String {
    return when (this) {
        is SparkDeviceModel.Spark40 -> "spark_40"
        is SparkDeviceModel.SparkMini -> "spark_mini"
        is SparkDeviceModel.SparkGo -> "spark_go"
        is SparkDeviceModel.SparkPro -> "spark_live"
        is SparkDeviceModel.Spark2 -> "spark_gen2"
        is SparkDeviceModel.SparkEdge -> "spark_edge"
        is SparkDeviceModel.SparkNeo -> "spark_neo"
        is SparkDeviceModel.SparkNeoCore -> "spark_neo_core"
        is SparkDeviceModel.SparkPedal -> "spark_pedal"
    }
}

/**
 * Each subclass maps to its own distinct SparkType constant.
 */
fun SparkDeviceModel.toSparkType(): JamUpConst.SparkType {
    return when (this) {
        is SparkDeviceModel.Spark40 -> JamUpConst.SparkType.SPARK_40
        is SparkDeviceModel.SparkMini -> JamUpConst.SparkType.SPARK_MINI
        is SparkDeviceModel.SparkGo -> JamUpConst.SparkType.SPARK_GO
        is SparkDeviceModel.SparkPro -> JamUpConst.SparkType.SPARK_PRO
        is SparkDeviceModel.Spark2 -> JamUpConst.SparkType.SPARK_2
        is SparkDeviceModel.SparkEdge -> JamUpConst.SparkType.SPARK_EDGE
        is SparkDeviceModel.SparkNeo -> JamUpConst.SparkType.SPARK_NEO
        is SparkDeviceModel.SparkNeoCore -> JamUpConst.SparkType.SPARK_NEO_CORE
        is SparkDeviceModel.SparkPedal -> JamUpConst.SparkType.SPARK_PEDAL
    }
}
