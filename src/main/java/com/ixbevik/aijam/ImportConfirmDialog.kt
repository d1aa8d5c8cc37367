/*
 * Turns a JSON song list into SongStructure objects. parseSongs reads the top-level "type" and the
 * "files" array and hands each object entry to parseSongStructure. That function reads filename,
 * bpm and drum preset index, and passes each "structure" entry to parseSection. Array entries that
 * are not JSON objects are skipped without error. A section object holds an optional chord array,
 * an optional duration, and one more key that serves as both its name and its SectionFormat code,
 * with the bar count as its value. Non-positive durations and unknown keys raise JSONException.
 */
package com.ixbevik.aijam

import app.music.NoteConverter
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.parseSongStructure(type: SongType, defaultBpm: Int): SongStructure {
    val sectionsObject = getJSONArray("structure")
    val sections = sectionsObject?.let { array ->
        if (array.length() > 0) {
            val items = mutableListOf<JSONObject>()
            for (i in 0 until array.length()) {
                val item = array.get(i)
                if (item is JSONObject) items.add(item)
            }
            items.toList()
        } else {
            emptyList()
        }
    }?.map { it.parseSection() }.orEmpty()
    val filename = getString("filename")
    // Missing "bpm" falls back to the caller's default (120 via parseSongs), and a missing drum
    // preset index falls back to 0.
    val bpm: Int = if (has("bpm")) getInt("bpm") else defaultBpm
    val drumSoundPresetIndex = if (has("drumSoundPresetIndex")) getInt("drumSoundPresetIndex") else 0
    return SongStructure(filename, sections, bpm, type, drumSoundPresetIndex)
}

fun JSONObject.parseSection(): SongStructureSection {
    var chords = listOf<String>()
    var duration = 4
    // If the object has no format key, name and fmt stay unset and reading them when the section
    // is built throws UninitializedPropertyAccessException.
    lateinit var name: String
    var barValue = 0
    lateinit var fmt: SectionFormat
    for (key in keys()) {
        when (key) {
            "chord" -> {
                getJSONArray(key)?.let { array ->
                    chords = if (array.length() > 0) {
                        val items = mutableListOf<String>()
                        for (i in 0 until array.length()) {
                            val item = array.get(i)
                            if (item is String) items.add(item)
                        }
                        items.toList()
                    } else {
                        emptyList()
                    }
                }
            }
            "duration" -> {
                duration = getInt(key)
                // Duration must be positive because SongStructureSection divides the bar length by
                // it.
                if (duration <= 0) throw JSONException("Invalid duration $duration")
            }
            else -> {
                fmt = key.parseSectionFormat() ?: throw JSONException("No Format for key $key")
                barValue = getInt(key)
                name = key
            }
        }
    }
    // Each chord is passed through NoteConverter.toSharp before it is stored in the section.
    val sharpChords = chords.map { NoteConverter.toSharp(it) }
    return SongStructureSection(name, fmt, barValue, sharpChords, duration)
}

fun JSONObject.parseSongs(defaultBpm: Int = 120): List<SongStructure>? {
    // The type is QuickJam only when "type" is exactly "quickJam"; a missing or other value gives
    // SmartJam for every file in the list.
    val type: SongType = if (has("type") && getString("type") == "quickJam") SongType.QuickJam else SongType.SmartJam
    val sectionsObject = getJSONArray("files")
    return sectionsObject?.let { array ->
        if (array.length() > 0) {
            val items = mutableListOf<JSONObject>()
            for (i in 0 until array.length()) {
                val item = array.get(i)
                if (item is JSONObject) items.add(item)
            }
            items.toList()
        } else {
            emptyList()
        }
    }?.map { it.parseSongStructure(type, defaultBpm) }
}

fun SongStructure.midiFileName(): String {
    return midiFile
}

fun SongStructure.bassMidiFileName(): String {
    // For example, "song.mid" becomes "song_bass.mid"; a name without ".mid" is kept whole, so
    // "song" becomes "song_bass.mid".
    return midiFile.substringBeforeLast(".mid") + "_bass.mid"
}

fun String.parseSectionFormat(): SectionFormat? {
    return SectionFormat.fromCode(this)
}
