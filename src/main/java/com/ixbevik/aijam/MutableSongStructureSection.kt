/*
 * Section whose fields can be reassigned; toImutableSection builds a read-only
 * SongStructureSection from the current values.
 */
package com.ixbevik.aijam

import androidx.annotation.Keep

@Keep
class MutableSongStructureSection(
    override var name: String,
    override var format: SectionFormat,
    override var bar: Int,
    override var chords: MutableList<String>,
    override var duration: Int
) : SongStructureSection(name, format, bar, chords, duration) {
    /**
     * chords.toList() copies the list, so later edits to this section do not reach the returned
     * one.
     */
    fun toImutableSection(): SongStructureSection {
        return SongStructureSection(
            name = name,
            format = format,
            bar = bar,
            chords = chords.toList(),
            duration = duration
        )
    }
}
