/*
 * Immutable model of one saved jam slot, compared through DiffItem. By default the option is
 * shown, the tempo is 120 bpm, and there is no song structure or track until they are supplied.
 */
package app.menu

import androidx.annotation.DrawableRes
import com.ixbevik.aijam.SongStructure
import com.ixbevik.spark.architecture.model.data.song.JamTrack
import app.multitype.DiffItem

data class JamSavedSongInfo(
    val slot: Int,
    @param:DrawableRes val iconResId: Int,
    val title: String,
    val description: String,
    val isEmpty: Boolean,
    val time: String,
    val showOption: Boolean = true,
    val bpm: Int = 120,
    val songStructure: SongStructure? = null,
    val track: JamTrack? = null
) : DiffItem<JamSavedSongInfo>
