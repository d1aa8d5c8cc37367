/*
 * Copies time and presetId into a VelvaNixData; the getters never return null.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.ixbevik.spark.architecture.model.data.song.VelvaNixData

fun VelvaNixDataDto.toVelvaNixData(): VelvaNixData {
    return VelvaNixData(time!!, presetId!!)
}
