/*
 * Holds what a music bar shows: a drawable, title, subtitle and optional music type, each with a
 * default.
 */
package com.ixbevik.spark.videorecording

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.dto.MusicType

@Keep
data class MusicBarData (
    @DrawableRes val avatarDrawableRes: Int = R.drawable.ic_music_default_thumbnail,
    val title: String = "",
    val subTitle: String = "",
    val type: MusicType? = null
) {
    /**
     * Both texts must be non-empty; the type and drawable are not checked, so the default instance
     * counts as empty.
     */
    val isNotEmpty: Boolean
        get() = this.title.isNotEmpty() && this.subTitle.isNotEmpty()
}
