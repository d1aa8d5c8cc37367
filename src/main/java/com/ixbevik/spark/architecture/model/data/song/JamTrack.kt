/*
 * Turns a saved jam track into a menu slot summary. The drummer name is matched against the
 * drummer settings, and the meta is serialized with Gson and parsed into a song structure. The
 * icon, chords and save time come from those results. Any failed lookup gives an empty slot.
 */
package com.ixbevik.spark.architecture.model.data.song

import app.menu.JamSavedSongInfo
import com.google.gson.Gson
import com.ixbevik.aijam.SectionFormat
import com.ixbevik.aijam.parseSongs
import com.ixbevik.spark.aijam.Drummer
import com.ixbevik.spark.aijam.DrummerSettings
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

data class JamTrack(
    val slot: Int,
    val drummer: String,
    val name: String,
    val meta: JamTrackMeta?,
    val timestamp: Long = 0,
    val midiFileUrl: String = ""
)

fun emptyJamSlotInfo(slot: Int) = JamSavedSongInfo(
    slot = slot,
    iconResId = 0,
    title = "",
    description = "",
    isEmpty = true,
    time = ""
)

fun JamTrack.toSongInfo(slot: Int, gson: Gson, savedSuffix: String, showOption: Boolean = true): JamSavedSongInfo {
    val drummerSettings = DrummerSettings.getSettings().firstOrNull { it.drummer.name == this.drummer } ?: return emptyJamSlotInfo(slot)
    val metaJson = this.meta?.let { gson.toJson(it) } ?: return emptyJamSlotInfo(slot)
    val structure = JSONObject(metaJson).parseSongs()?.firstOrNull() ?: return emptyJamSlotInfo(slot)
    /**
     * Non-Jarvis drummers show every other chord of the first Verse section, at most four, so [C,
     * G, Am, F, Dm] gives "C, Am, Dm". Jarvis shows the first four space-separated live jam
     * chords.
     */
    val chords = if (drummerSettings.drummer != Drummer.Jarvis) {
        structure.sections.firstOrNull { it.format == SectionFormat.Verse }?.fullChords()?.filterIndexed { index, _ -> index % 2 == 0 }?.take(4)?.joinToString(", ") ?: ""
    } else {
        structure.liveJamChords.split(" ").take(4).joinToString(", ")
    }
    /**
     * The timestamp is multiplied by 1000, so it is taken as seconds. The format uses the default
     * locale and time zone.
     */
    val savedDate = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(this.timestamp * 1000))
    return JamSavedSongInfo(
        slot = slot,
        iconResId = drummerSettings.drummer.roundThumb,
        title = this.name,
        description = chords,
        isEmpty = false,
        time = "$savedDate $savedSuffix",
        showOption = showOption,
        bpm = this.meta?.bpm ?: 120,
        songStructure = structure,
        track = this
    )
}
