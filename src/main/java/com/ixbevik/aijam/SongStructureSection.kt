/*
 * Holds one song section: its format, bar count, chord list and how many beats each chord entry
 * lasts. It expands these into per-beat chord lists, one for playback and one for display. Both
 * expansions produce bar * (4 / duration) chord slots, cycling through the chord list, and write
 * each slot duration times. toJSONObject writes the same shape that parseSection reads.
 */
package com.ixbevik.aijam

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONObject

@Keep
open class SongStructureSection(
    open val name: String,
    open val format: SectionFormat,
    open val bar: Int,
    open val chords: List<String>,
    open val duration: Int
) {
    val barLength: Int = 4
    private val defaultDuration: Int = duration

    /**
     * The chords are copied into a new mutable list, so edits to the result do not go through this
     * object's list.
     */
    fun toMutableSection(): MutableSongStructureSection {
        return MutableSongStructureSection(name, format, bar, chords.toMutableList(), duration)
    }

    // Empty and "N" entries take the chord before them.
    private fun chord(at: Int): String {
        // Reaching before index 0 yields "", so a leading "N" or empty entry plays as blank.
        if (at < 0) return ""
        val original = chords[at]
        return if (original != "N" && original != "") original
        else chord(at - 1)
    }

    fun fullChords(): List<String> {
        val chordResult = mutableListOf<String>()
        if (chords.isEmpty()) {
            for (i in 0 until bar) chordResult.addAll(Array(barLength) { "" })
        } else {
            // Example: bar=2, duration=2, chords=[C,N] gives count 2*(4/2)=4. Index 1 is "N" and
            // falls back to C, so the result is eight "C" entries.
            val count = bar * (barLength / duration)
            for (i in 0 until count) {
                val chord = chord(i % chords.size)
                for (j in 0 until duration) chordResult.add(chord)
            }
        }
        return chordResult.toList()
    }

    /**
     * Unlike fullChords, an "N" here shows as blank rather than repeating the earlier chord.
     */
    fun fullDisplayChords(): List<String> {
        val chordResult = mutableListOf<String>()
        if (chords.isEmpty()) {
            for (i in 0 until bar) chordResult.addAll(Array(barLength) { "" })
        } else {
            val count = bar * (barLength / duration)
            for (i in 0 until count) {
                val chordIndex = i % chords.size
                val chord = chords[chordIndex]
                val previousIndex: Int
                val previousChord: String
                if (i > 0) {
                    previousIndex = (i - 1) % chords.size
                    previousChord = chords[previousIndex]
                } else {
                    previousIndex = -1
                    previousChord = ""
                }
                if (duration > 1) {
                    val isRepeat = previousChord == chord
                    val d = if (chord == "N") "" else chord
                    for (j in 0 until duration) chordResult.add(d)
                } else {
                    // A chord repeated inside a bar is shown blank.
                    val isBarStart = previousChord == chord && chordIndex % barLength != 0
                    // Example with duration 1 and chords [C,C,D,E]: at i=1 the previous chord
                    // matches and chordIndex 1 % 4 is not 0, so the second C shows blank.
                    val d = if (previousChord == chord && isBarStart) "" else chord
                    chordResult.add(if (d == "N") "" else d)
                }
            }
        }
        return chordResult.toList()
    }

    /**
     * Chord and duration are written only when chords exist, so a chordless section parses back
     * with parseSection's default duration of 4.
     */
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put(format.code, bar)
            if (chords.isNotEmpty()) {
                put("chord", JSONArray(chords))
                put("duration", duration)
            }
        }
    }
}
