package com.ixbevik.spark.architecture.view.widget

import androidx.annotation.Keep
import app.multitype.DiffItem

/**
 * Divider 項目的**模板物件**。
 */
@Keep
object DividerItem : DiffItem<DividerItem>
