/*
 * Holds a bitmap with its width and height, compared field by field.
 */
package com.ixbevik.spark.videorecording.music.view

import android.graphics.Bitmap
import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
data class ThumbnailViewData(val bitmap: Bitmap, val width: Int, val height: Int) : DiffItem<ThumbnailViewData>
