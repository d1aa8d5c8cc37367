/*
 * Holds a song's title, duration and list of possibly null videos for list diffing. Identity comes
 * from app type and title, and content from the video list.
 */
package com.ixbevik.spark.song

import app.multitype.DiffItem

class SongItem : DiffItem<SongItem> {
    val appType: MusicAppType = MusicAppType.Spark
    val items = ArrayList<VideoInfo?>()
    var title: String = ""
    var durationMs: Long = 0

    companion object {}

    override fun isSameItem(item: SongItem): Boolean {
        return appType == item.appType && title == item.title
    }

    override fun isSameContent(item: SongItem): Boolean {
        return items == item.items
    }
}
