/*
 * Lists the pedal models and answers per model which features apply: LED commands and analog
 * expression pedals only for SparkControlX, and a latest firmware version from SparkAppConfig only
 * for SparkControlXSN3.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.ixbevik.spark.config.SparkAppConfig

enum class SparkControlType {
    SparkControl,
    SparkControlX,
    SparkControlXSN3,
    Unknown
    ;

    /**
     * Each when here has no else branch, so adding a constant makes these functions fail to
     * compile until the new case is handled.
     */
    fun supportLEDCommand(): Boolean =
        when(this) {
            SparkControlType.SparkControl -> false
            SparkControlType.SparkControlX -> true
            SparkControlType.SparkControlXSN3 -> false
            SparkControlType.Unknown -> false
    }

    fun supportAnalogExpPedal(): Boolean =
        when(this) {
            SparkControl -> false
            SparkControlX -> true
            SparkControlXSN3 -> false
            Unknown -> false
    }

    fun firmwareLatestVersion(): String? =
        when(this) {
            SparkControl -> null
            SparkControlX -> null
            SparkControlXSN3 -> SparkAppConfig.ControlXFirmwareVersion.value()
            Unknown -> null
        }
}
