/*
 * A stateless marker item that SongPresetAdapterDelegate matches by class by default.
 */
package com.ixbevik.spark.songdetail

import app.multitype.DiffItem
import androidx.annotation.Keep

@Keep
object SongPresetEmptyViewData : DiffItem<SongPresetEmptyViewData>
