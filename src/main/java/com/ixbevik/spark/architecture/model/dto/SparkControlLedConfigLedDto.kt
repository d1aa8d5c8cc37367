/*
 * Holds one LED entry's state, color and behavior strings; each getter turns null into an empty
 * string.
 */
package com.ixbevik.spark.architecture.model.dto

class SparkControlLedConfigLedDto {
    var state: String? = null
        get() = field ?: ""
    var color: String? = null
        get() = field ?: ""
    var behavior: String? = null
        get() = field ?: ""
}
