package app.devicelist

import adapter.DiffableItem
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong

/**
 * Wraps a SavedSong so the list adapter can diff it as an item.
 */
data class SavedSongItem(
    val savedSong: SavedSong
) : DiffableItem<SavedSongItem>
