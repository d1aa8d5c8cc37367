/*
 * Defines three audio effects, each with a tab title resource, a 0 to 100 slider range and an
 * order index.
 */
package com.ixbevik.spark.videorecording.audioeffect

import androidx.annotation.Keep
import com.ixbevik.spark.R

@Keep
enum class PGAudioEffect(
    val tabNameResId: Int,
    val min: Float,
    val max: Float,
    val order: Int,
) {
    NoiseReduction(R.string.Ig, 0f, 100f, 0),
    EQMatch(R.string.Hg, 0f, 100f, 1),
    Sculptor(R.string.Kg, 0f, 100f, 2),
}
