/*
 * Builds a VelvaNix, passing presets through unchanged and converting each auto_tone entry with
 * toVelvaNixData.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.ixbevik.spark.architecture.model.data.song.VelvaNix

fun VelvaNixSongDto.toVelvaNix(): VelvaNix {
    return VelvaNix(
        type!!,
        presets!!,
        velvaNixList!!.map { it.toVelvaNixData() }
    )
}
