/*
 * A song built from a MIDI file name and an ordered list of sections, plus tempo, type, drum
 * preset index and transpose. Chord lists are derived from the sections on first read and cached
 * in mChords and mFullChords; the mutable subclass resets those caches after edits. Sections are
 * found by bar using running sums of each section's bar count, with four beats per bar. The
 * structure can be written to JSON or copied into a MutableSongStructure.
 */
package com.ixbevik.aijam

import androidx.annotation.Keep

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
open class SongStructure(
    open val midiFile: String,
    open val sections: List<SongStructureSection>,
    open val bpm: Int = 120,
    open val type: SongType,
    open val drumSoundPresetIndex: Int = 0,
    open val transpose: Int = 0
) {
    /**
     * "a_b.mid" becomes "a b".
     */
    val midiName by lazy { midiFile
        .removeSuffix(".mid")
        .replace("_", " ") }

    /**
     * The name must split into at least six underscore-separated parts, or the first read throws
     * IndexOutOfBoundsException.
     */
    val trackingInfo by lazy { midiFile
        .removeSuffix(".mid")
        .split("_")
        .let {
            mapOf(
                Pair("FullName", midiFile),
                Pair("PGComplexity", it[0]),
                Pair("Loudness", it[1]),
                Pair("Genre", it[2]),
                Pair("Drummer", it[3]),
                Pair("SnareNKick", it[4]),
                Pair("Complexity", it[5])
            )
        } }

    /**
     * Null means the matching getter rebuilds and stores the list on its next read.
     */
    protected var mChords: List<String>? = null
    protected var mFullChords: List<String>? = null

    val chords: List<String>
        get() {
            // Unique non-empty chords in first-appearance order across sections: ["C","G","C",""]
            // then ["G","Am"] gives ["C","G","Am"].
            return mChords ?: sections.let { // map section into chords
                var chordArray = mutableListOf<String>()
                it.forEach { section ->
                    if (section.chords.isNotEmpty()) {
                        chordArray.addAll(section.chords.toMutableSet())
                    }
                } // map section end

                // remove duplicates and empty strings
                val validChords = chordArray.distinct().filter { chord -> chord.isNotEmpty() }
                mChords = validChords
                validChords
            }
        }

    val fullChords: List<String>
        get() {
            // Joins each section's fullDisplayChords(), keeping every duration-th entry and
            // blanking the rest: duration 2 turns ["C","C","G","G"] into ["C","","G",""]. A
            // duration of 0 makes the modulo throw.
            return mFullChords ?: sections.let {
                var chordArray = mutableListOf<String>()
                it.forEach { section ->
                    chordArray.addAll(section.fullDisplayChords().mapIndexed { index, s ->
                        if (index % section.duration == 0) {
                            s
                        } else {
                            ""
                        }
                    })
                }

                chordArray.toList()
            }.also {
                mFullChords = it
            }
        }

    /**
     * Uses the first Verse section: duration 2 takes its first 8 chords, duration 4 takes its
     * first 4 twice, and any other duration gives "".
     */
    val liveJamChords: String
        get() {
            val verseSection = sections.firstOrNull { it.format == SectionFormat.Verse }
                ?: return ""

            if (verseSection.duration == 2) {
                verseSection.chords.take(8)
            } else {
                verseSection.chords.take(4)
            }

            val fourChords = when (verseSection.duration) {
                2 -> verseSection.chords.take(8)
                4 -> verseSection.chords.take(4).let {
                    val resultChords = mutableListOf<String>()
                    for (i in 0..1) {
                        resultChords.addAll(it)
                    }
                    resultChords
                }
                else -> return ""
            }

            // "N" or empty repeats the previous chord: duration 4 with ["C","N","G",""] gives "C C
            // G G C C G G"; a leading "N" becomes "".
            var prevChord = ""
            return fourChords.map { chord ->
                val ret = if (chord == "N" || chord.isEmpty()) {
                    prevChord
                } else {
                    chord
                }
                prevChord = ret
                ret
            }.joinToString(" ")
        }

    fun chordsWithBeats(numOfBeats: Int): List<String> {
        // numOfBeats is not used yet; chords are always laid out in 4 beats
        return fullChords
    }

    val barLength = 4 // 1 bar in 4/4 time signature is always consists of 4 beats

    fun index(ofSection: SongStructureSection): Int {
        return sections.indexOf(ofSection)
    }

    /**
     * Bars count from 0 in consecutive runs: bar counts [2,4] give section 0 for bars 0..1 and
     * section 1 for bars 2..5; bar 6 gives null.
     */
    fun section(ofBar: Int): SongStructureSection? {
        var currentRange: IntRange = 0 until 0
        for (index in sections.indices) {
            val bars = sections[index].bar
            val start = currentRange.last + 1

            currentRange = start until start + bars

            if (ofBar in currentRange)
                return sections[index]
        }

        return null
    }

    /**
     * True only when ofBar equals the bar sum before some section: with [2,4], 0 and 2 are true,
     * while 6, the end, is false.
     */
    fun sectionStart(ofBar: Int): Boolean {
        var sum = 0
        for (index in this.sections.indices) {
            if (ofBar == sum) {
                return true
            }

            sum += this.sections[index].bar

            if (ofBar < sum) {
                return false
            }
        }

        return false
    }

    /**
     * Only bpm, filename and each section's own JSON are written; type, transpose and drum preset
     * index are left out.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val songObject = JSONObject()
        songObject.put("bpm", bpm)
        songObject.put("filename", midiFile)

        val sections = JSONArray()
        this.sections.forEach {
            sections.put(it.toJSONObject())
        }
        songObject.put("structure", sections)

        return songObject
    }

    /**
     * Each section is converted to a new mutable one in a fresh list; drumSoundPresetIndex is not
     * carried over.
     */
    fun toMutableSongStructure(): MutableSongStructure {
        return MutableSongStructure(
            midiFile = midiFile,
            sections = sections.map { it.toMutableSection() }.toMutableList(),
            bpm = bpm,
            type = type,
            transpose = transpose
        )
    }

    /**
     * Beats times 60 over bpm: 16 bars at 120 bpm is 64 beats, or 32.0 seconds. A bpm of 0 yields
     * Infinity, not an exception.
     */
    fun totalDurationInSecond(): Double {
        var totalBarLength = 0
        this.sections.forEach {
            totalBarLength += it.bar * barLength
        }

        return totalBarLength * 60.0 / bpm
    }
}
