/*
 * Wraps a SavedSong so that SavedSongDelegate can list it.
 */
package app.menu

import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import app.multitype.DiffItem

data class SavedSongItem(
    val savedSong: SavedSong
): DiffItem<SavedSongItem>
