/*
 * Wraps one string resource id, and equal instances share that id.
 */
package com.ixbevik.spark.videorecording.music.view

import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.multitype.DiffItem

@Keep
data class TitleTextViewData(@StringRes val titleResId: Int) : DiffItem<TitleTextViewData>
