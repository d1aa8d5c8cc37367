/*
 * List model for one saved-song slot: its display icon, title, description, time and empty flag,
 * plus a tempo that defaults to 120 and an optional song structure and track. It is usable as a
 * DiffItem, and the options control shows by default.
 */
package app.devicelist

import androidx.annotation.DrawableRes

import com.ixbevik.aijam.SongStructure
import com.ixbevik.spark.architecture.model.data.song.JamTrack

import app.multitype.DiffItem

data class SavedSongInfo(
    val slot: Int,
    @DrawableRes val iconResId: Int,
    val title: String,
    val description: String,
    val isEmpty: Boolean,
    val time: String,
    val showOption: Boolean = true,
    val bpm: Int = 120,
    val songStructure: SongStructure? = null,
    val track: JamTrack? = null
) : DiffItem<SavedSongInfo> {

    override fun toString(): String =
        "JamSavedSongInfo(slot=$slot, iconResId=$iconResId, title=$title, description=$description, isEmpty=" +
            "$isEmpty, time=$time, showOption=$showOption, bpm=$bpm, songStructure=$songStructure, track=$track)"
}
