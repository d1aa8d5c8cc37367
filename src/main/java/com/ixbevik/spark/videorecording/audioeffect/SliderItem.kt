/*
 * Holds one slider's range, title and current value as a diffable list item.
 */
package com.ixbevik.spark.videorecording.audioeffect

import app.multitype.DiffItem
import androidx.annotation.Keep

@Keep
data class SliderItem(
    val minValue: Float,
    val maxValue: Float,
    val title: String,
    val curValue: Float,
) : DiffItem<SliderItem>
