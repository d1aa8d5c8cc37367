/*
 * Wraps one SavedSong as a list item for the saved songs list.
 */
package app.devicelist

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong

data class SavedSongItem(
    val savedSong: SavedSong
) : DiffItem<SavedSongItem>
