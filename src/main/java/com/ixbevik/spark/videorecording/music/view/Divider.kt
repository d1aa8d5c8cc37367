/*
 * Singleton divider item with no state, protected from shrinking.
 */
package com.ixbevik.spark.videorecording.music.view

import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
object Divider : DiffItem<Divider>
