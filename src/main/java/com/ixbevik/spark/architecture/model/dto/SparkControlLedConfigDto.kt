/*
 * Carries an LED command and per-LED settings; a null command reads as empty.
 */
package com.ixbevik.spark.architecture.model.dto

/**
 * For JSON data.
 */
class SparkControlLedConfigDto {
    var command: String? = null
        get() = field ?: ""
    var led: List<SparkControlLedConfigLedDto> = listOf()
}
