/*
 * Pairs one audio effect with its sliders to form one page of the effect pager.
 */
package com.ixbevik.spark.videorecording.audioeffect

import app.multitype.DiffItem
import androidx.annotation.Keep

@Keep
data class VRSlidersDisplayItem(
    val effect: PGAudioEffect,
    val sliderItems: List<SliderItem>,
) : DiffItem<VRSlidersDisplayItem>
