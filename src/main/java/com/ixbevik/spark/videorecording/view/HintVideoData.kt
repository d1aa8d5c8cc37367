/*
 * Bundles a hint video's resource URI with its title and description, resolved from resource ids
 * in load, plus the item and content comparisons DiffItem requires.
 */
package com.ixbevik.spark.videorecording.view

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import app.multitype.DiffItem

@Keep
data class HintVideoData(
    val video: Uri,
    val title: String,
    val desc: String
) : DiffItem<HintVideoData> {
    companion object {
        @JvmStatic
        fun load(context: Context, videoRes: Int, titleRes: Int, descRes: Int): HintVideoData {
            val video = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.resources.getResourcePackageName(videoRes))
                .appendPath(context.resources.getResourceTypeName(videoRes))
                .appendPath(context.resources.getResourceEntryName(videoRes))
                .build()
            val title = context.getString(titleRes)
            val desc = context.getString(descRes)
            return HintVideoData(
                video, title, desc
            )
        }
    }

    /**
     * Items match only when they are the same instance; equal field values are judged separately
     * by isSameContent.
     */
    override fun isSameItem(item: HintVideoData): Boolean = item === this
    override fun isSameContent(item: HintVideoData): Boolean =
        this.video == item.video && this.title == item.title && this.desc == item.desc
}
