/*
 * Content of one hint card: a drawable and two strings resolved from resource ids by load. As a
 * DiffItem it tells the adapter whether two cards are the same entry and whether their content
 * matches.
 */
package com.ixbevik.spark.videorecording.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
data class HintData(
    val image: Drawable,
    val title: String,
    val desc: String
) : DiffItem<HintData> {
    companion object {
        @JvmStatic
        fun load(context: Context, imageRes: Int, titleRes: Int, descRes: Int): HintData {
            return HintData(
                image = context.getDrawable(imageRes)!!,
                title = context.getString(titleRes),
                desc = context.getString(descRes)
            )
        }
    }

    override fun isSameItem(item: HintData): Boolean {
        // Identity check, so two cards loaded separately from the same resources still count as
        // different items.
        return this === item
    }

    override fun isSameContent(item: HintData): Boolean {
        // Drawable does not override equals, so images match only when both cards hold the same
        // drawable instance.
        return image == item.image && title == item.title && desc == item.desc
    }
}
