/*
 * Maps the response to a URL, using empty text when data is absent.
 */
package com.ixbevik.spark.architecture.model.dto

import com.ixbevik.spark.architecture.model.data.PresetImageUrlInfo

fun PresetImageUrlDto.toPresetImageUrlInfo() =
    PresetImageUrlInfo(
        url = this.data?.main ?: ""
    )
