/*
 * Orders song items by ascending durationMs, so shorter songs sort first.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import com.ixbevik.spark.song.SongItem

class SongDateComparator : Comparator<SongItem> {
    override fun compare(first: SongItem, second: SongItem): Int {
        return compareValues(first.durationMs, second.durationMs)
    }
}
