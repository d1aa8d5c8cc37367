/*
 * Builds a JheGear from the dto, plus an amp flag and an image resource id from the caller.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.ixbevik.spark.architecture.model.data.song.JheGear

fun JheGearDto.toData(isAmp: Boolean, imageResId: Int): JheGear {
    return com.ixbevik.spark.architecture.model.data.song.JheGear(
        isAmp, imageResId, dspId!!, name!!, article!!
    )
}
