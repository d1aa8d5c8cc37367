/*
 * Single diffable list item; @Keep stops the shrinker removing or renaming it.
 */
package com.ixbevik.spark.songdetail

import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
object SharePresetViewData : DiffItem<SharePresetViewData>
