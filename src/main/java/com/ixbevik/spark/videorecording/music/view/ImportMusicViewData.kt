/*
 * Stateless singleton item for the import-music entry, kept from shrinking.
 */
package com.ixbevik.spark.videorecording.music.view

import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
object ImportMusicViewData : DiffItem<ImportMusicViewData>
