package com.ixbevik.aijam

import android.app.Application
import com.ixbevik.livejam.LiveJamEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A song read from its JSON is transposed through the chord library's stand-in; the LiveJam engine runs on its. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongStructureTest {

    @Test
    fun parsedSongTransposesItsChordsAndTheLiveJamEngineRuns() {
        val json = JSONObject(
            """{"type":"quickJam","files":[{"filename":"a_b.mid","bpm":90,
               "structure":[{"intro":1,"chord":["C"]},{"verse":2,"chord":["Ab","G/B","Em7"]}]}]}"""
        )
        val song = json.parseSongs()!!.single()
        assertEquals(SongType.QuickJam, song.type)
        assertEquals(listOf(SectionFormat.Intro, SectionFormat.Verse), song.sections.map { it.format })
        // Flats are read as sharps.
        assertEquals(listOf("C", "G#", "G/B", "Em7"), song.chords)

        val mutable = song.toMutableSongStructure()
        mutable.transpose = 2
        assertEquals(listOf("D", "A#", "A/C#", "F#m7"), mutable.chords)
        // A chord picked on the verse's first beat shows in the song's chords.
        mutable.applyChord("E", 4..4)
        assertEquals("E", mutable.chords[1])

        val engine = LiveJamEngine(RuntimeEnvironment.getApplication(), "assets", "temp", "result")
        engine.startAnalyzing(song.bpm, song.chords.joinToString(","))
        engine.stopAnalyzing()
        assertNull(engine.statistic)
    }

    /** The live jam's chords: an "N" slot plays the chord before it, however many follow one another. */
    @Test
    fun liveJamChordsCarryTheLastChordOverBlankSlots() {
        val verse = SongStructureSection("verse", SectionFormat.Verse, 1, listOf("C", "N", "N", "G"), 4)
        assertEquals("C C C G C C C G", SongStructure("a_b.mid", listOf(verse), type = SongType.QuickJam).liveJamChords)
    }
}
