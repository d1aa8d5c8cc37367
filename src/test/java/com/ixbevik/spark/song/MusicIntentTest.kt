/*
 * Checks that PGMusicIntent reads the intent name from either of two JSON shapes: a top-level
 * "intent" object, or one nested in the first element of a "data" array, where it also picks up
 * the artist slot.
 */
package com.ixbevik.spark.song

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The assistant's intent answer names the screen that a typed request goes to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicIntentTest {

    @Test
    fun theIntentAnswerNamesTheMetronomeOrASongSearchWithItsArtist() {
        // Top-level shape with no "data" array and no slots, so only the type is checked.
        val metronome = PGMusicIntent(JSONObject("""{"intent":{"semantic":[{"intent":"Metronome"}]}}"""))
        assertEquals(PGMusicIntent.IntentType.Metronome, metronome.intentType)

        val search = PGMusicIntent(JSONObject(
            """{"data":[{"intent":{"semantic":[{"intent":"SearchSongs","slots":[{"name":"artist","value":"Someone"}]}]}}]}"""
        ))
        assertEquals(PGMusicIntent.IntentType.SearchSong, search.intentType)
        assertEquals("Someone", search.artist)
    }
}
