/*
 * Immutable holder for a list of bitmaps treated as video frames.
 */
package com.ixbevik.spark.videorecording.utils

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class VideoFrames(val frames: List<Bitmap>)
