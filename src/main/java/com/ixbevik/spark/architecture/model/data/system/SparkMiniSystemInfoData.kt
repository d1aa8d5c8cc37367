/*
 * Immutable snapshot of device system status as integer fields, plus a MAC address that can be
 * null.
 */
package com.ixbevik.spark.architecture.model.data.system

data class SparkMiniSystemInfoData(
    val systemState: Int,
    val a2dpState: Int,
    val acState: Int,
    val chargingState: Int,
    val batteryVoltage: Int,
    val temperatureAdc: Int,
    val temperature: Int,
    val macAddress: String?
)
