/*
 * Editable form of a song structure whose sections are rewritten in place, and where changing
 * transpose re-pitches every stored chord. The chord-writing methods address positions in beats,
 * four per bar. They count from the end of the first section, which is never edited and only
 * supplies the starting offset. The transpose setter, applyChord and applyChordToAll clear the
 * mChords and mFullChords caches inherited from SongStructure, so the next read rebuilds them.
 */
package com.ixbevik.aijam

import androidx.annotation.Keep

@Keep
class MutableSongStructure(
    override var midiFile: String,
    override var sections: MutableList<MutableSongStructureSection>,
    override var bpm: Int,
    override var type: SongType,
    transpose: Int
): SongStructure(midiFile, sections, bpm, type, 0, transpose) {
    /**
     * The initializer sets the starting value without running this setter, so construction shifts
     * no chord.
     */
    override var transpose: Int = transpose
        set(value) {
            if (field != value) {
                // amount is the negated change, so pitchShifted(-amount) shifts by new minus old:
                // going from 0 to 3 shifts every chord by +3 half-tones.
                val amount = -(value - field)
                field = value
                sections.forEach {
                    // shift each chord by the change in transpose
                    it.chords.replaceAll { PGChord(it).pitchShifted(-amount) }
                }
                // update the field properties
                mChords = null
                mFullChords = null
            }
        }

    /**
     * Overwrites every beat of toRange with chord, even across sections. Example: a 2-bar first
     * section, then two 4-bar sections, gives beat ranges 8..23 and 24..39. toRange 20..27 becomes
     * indices 12..19 in the first of these (only 12..15 change if fullChords() has 16 entries) and
     * -4..3 in the second (only 0..3 change).
     */
    fun applyChord(chord: String, toRange: IntRange) {
        val sectionBarOffset = 1 // skip the first section
        var currentRange = sections[0].let {
            it.bar * barLength
        }.let {
            // An empty range whose last is one before the first section's beat count, so the next
            // range starts right after it.
            it until it
        }

        for (i in sectionBarOffset until this.sections.size) {
            val section = this.sections[i]
            currentRange = currentRange.last + 1 until section.let {
                it.bar * barLength + currentRange.last + 1
            }

            val overlap = currentRange.intersect(toRange)

            if (!overlap.isEmpty()) {
                val sectionRange = IntRange(
                    start = toRange.first - currentRange.first,
                    endInclusive = toRange.last - currentRange.first)

                val updatedChords = section
                    .fullChords()
                    .mapIndexed { idx, s ->
                        if (sectionRange.contains(idx)) {
                            chord
                        } else {
                            s
                        }
                    }
                section.chords.clear()
                section.chords.addAll(updatedChords)

                // Duration 1 makes SongStructure.fullChords keep every entry instead of blanking
                // all but every duration-th one.
                section.duration = 1
                mChords = null
                mFullChords = null
            }
        }
    }

    /**
     * Finds the first section holding both ends of toRange and converts them to section-relative
     * indices. It then writes chord at those indices in every later section with more chords than
     * the last index. Returns false, changing nothing, when no section holds the whole range or
     * the range is empty.
     */
    fun applyChordToAll(chord: String, toRange: IntRange): Boolean {
        val sectionBarOffset = 1 // skip the first section
        var outRange = IntRange.EMPTY
        var currentRange = sections[0].let {
            it.bar * barLength
        }.let {
            it until it
        }

        for (i in sectionBarOffset until this.sections.size) {
            val section = this.sections[i]
            currentRange = currentRange.last + 1 until section.let {
                it.bar * barLength + currentRange.last + 1
            }

            if (toRange.first in currentRange && toRange.last in currentRange) {
                outRange = IntRange(
                    start = toRange.first - currentRange.first,
                    endInclusive = toRange.last - currentRange.first)
                break
            }
        }

        if (outRange.isEmpty()) {
            return false
        }

        for (i in sectionBarOffset until this.sections.size) {
            val section = this.sections[i]

            if (outRange.last < section.chords.size) {
                val updatedChords = section
                    .fullChords()
                    .mapIndexed { idx, s ->
                        if (outRange.contains(idx)) {
                            chord
                        } else {
                            s
                        }
                    }
                section.chords.clear()
                section.chords.addAll(updatedChords)

                section.duration = 1
                mChords = null
                mFullChords = null
            }
        }
        return true
    }

    /**
     * Writes chords into the first Verse section from position 0, dropping any beyond its chord
     * count; with no Verse section nothing changes. The converted section replaces the original in
     * the list.
     */
    fun applyLiveCyveVex(chords: List<String>) {
        val verseSectionIndex = sections.indexOfFirst { it.format == SectionFormat.Verse }
        if (verseSectionIndex == -1) { return }

        val verseSection = sections[verseSectionIndex]
            // Convert to mutable
            .toMutableSection()

        // Insert chords
        chords.forEachIndexed { index, s ->
            if (index >= 0 && index < verseSection.chords.size ) {
                verseSection.chords[index] = s
            }
        }

        // Update section
        sections[verseSectionIndex] = verseSection
    }

    /**
     * Passes the same sections list, and drumSoundPresetIndex takes its default 0.
     */
    fun toImmutableSongStructure(): SongStructure {
        return SongStructure(
            midiFile = midiFile,
            sections = sections,
            bpm = bpm,
            type = type,
            transpose = transpose)
    }
}
