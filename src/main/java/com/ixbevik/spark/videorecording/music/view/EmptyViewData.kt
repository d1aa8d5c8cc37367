/*
 * Singleton item for the empty case, carrying no data fields.
 */
package com.ixbevik.spark.videorecording.music.view

import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
object EmptyViewData : DiffItem<EmptyViewData>
