/*
 * Collects the chord segments of one chord run in the order they are added. It answers lookups by
 * beat, position or list index, and keeps the first segment's name as baseName along with a
 * transposed copy of it.
 */
package com.ixbevik.spark.songdetail

import app.ellatix.ChordSegment
import com.ixbevik.aijam.PGChord

class ChordSequence() {
    private val chords = mutableListOf<ChordSegment>()
    private var transpose = 0

    /** The original chord name */
    var baseName: String = ""
        private set
    var transposedName: String = ""
        private set

    fun findChordAt(beat: Int): ChordSegment? =
        chords.find { it.containsBeat(beat) }

    fun addChord(newChord: ChordSegment) {
        if (baseName.isEmpty()) {
            baseName = newChord.chordName
        }
        chords.add(newChord)
    }

    fun getChordIndexAt(position: Int): Int? {
        return chords.find { (it.startMs <= position) && (position < it.bar) }?.startBeat?.toInt()
    }

    fun containsPosition(position: Int): Boolean = if (chords.isEmpty()) {
        false
    } else {
        (chords.first().startMs <= position) && (position < chords.last().bar)
    }

    fun getChordAt(position: Int) = chords.getOrNull(position)

    fun isEmpty() = chords.isEmpty()

    fun setTranspose(value: Int) {
        if (value != transpose) {
            transpose = value
            // A repeated value returns early. A nonzero value shifts baseName by the negated
            // amount, so setTranspose(2) asks PGChord for a shift of -2, while zero leaves
            // transposedName as it was.
            if (value != 0)
                transposedName = PGChord(baseName).pitchShifted(-transpose)
        }
    }
}
