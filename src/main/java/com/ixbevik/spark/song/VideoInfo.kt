/*
 * Read-only contract for list items, with defaults that make items always playable and never
 * blocked, and that make whenReady run its callback immediately.
 */
package com.ixbevik.spark.song

import android.os.Parcelable
import app.multitype.DiffItem

interface VideoInfo : Parcelable, DiffItem<VideoInfo> {

    val type: SongDataAPI.VideoType
    val vid: String
    val title: String
    val thumbnailURL: String
    val duration: Long
    val durationText: String

    val chordsText: String?

    val isPlayable: Boolean
        get() = true

    val isBlocked: Boolean
        get() = false

    fun whenReady(complete: () -> Unit) {
        complete()
    }
}
