/*
 * Stateless singleton item, kept by @Keep against code shrinking.
 */
package com.ixbevik.spark.videorecording.music.view

import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
object ClearAllViewData : DiffItem<ClearAllViewData>
