/*
 * Maps LED config DTOs to SparkControlLedConfig models, converting each LED's strings through
 * fromValue.
 */
package com.ixbevik.spark.architecture.model.dto

import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlLedConfig

/**
 * The !! checks cannot fail, since each DTO getter turns null into "", which fromValue then
 * receives.
 */
fun SparkControlLedConfigLedDto.toLedConfig() = SparkControlLedConfig.Led(
    SparkControlLedConfig.LedColor.fromValue(color!!),
    SparkControlLedConfig.LedBehavior.fromValue(behavior!!),
    SparkControlLedConfig.State.fromValue(state!!)
)

internal fun SparkControlLedConfigDto.toSparkControlLedConfig() = SparkControlLedConfig(
    command!!,
    led.map { it.toLedConfig() }
)
