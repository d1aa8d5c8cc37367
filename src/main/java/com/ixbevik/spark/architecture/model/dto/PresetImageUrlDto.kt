/*
 * Holds the main image URL of a preset; a null main reads as empty text.
 */
package com.ixbevik.spark.architecture.model.dto

class PresetImageUrlDto {
    var data: Data? = null

    class Data {
        var main: String? = null
            get() = field ?: ""
    }
}
