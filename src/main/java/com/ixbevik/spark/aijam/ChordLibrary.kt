/*
 * Loads chord definitions from JSON assets and keeps one shared instance. On construction it walks
 * the "Chords" asset tree to map each chord name to its file. getChord returns a cached chord or
 * falls back to loadChord, which reads and parses the file and stores the result in the cache.
 */
package com.ixbevik.spark.aijam

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

class ChordLibrary(context: Context) {

    companion object {
        @Volatile
        private var instance: ChordLibrary? = null

        /**
         * A context is needed only on the first call; after that the stored instance is returned
         * and the argument is ignored.
         */
        fun getInstance(context: Context? = null): ChordLibrary {
            return (instance) ?: synchronized(this) {
                instance ?: ChordLibrary(requireNotNull(context)).also { instance = it }
            }
        }

    }

    private val assets = context.assets
    private val chordCache = mutableMapOf<String, Chord>()

    // Maps each chord name ("sharp" written as "#") to its JSON asset path
    private val chordIndex by lazy {
        // A folder "Csharp" under key folder K maps name "C#" to "Chords/K/Csharp/C#.json": the
        // folder keeps "sharp" but the file name does not. If the same name appears under two
        // keys, the later entry wins.
        assets.list("Chords")!!
            .flatMap { keyName ->
                assets.list("Chords/$keyName")!!.associate { chord ->
                    chord.replace("sharp", "#") to "Chords/$keyName/$chord/${chord.replace("sharp", "#")}.json"
                }.entries
            }.associate { it.key to it.value }
    }

    init {
        // Build the chord index eagerly
        chordIndex
    }

    fun getChord(name: String): Chord? {
        return chordCache[name] ?: loadChord(name)
    }

    fun loadChord(name: String): Chord? {
        Log.i("CHORD", "Load chord: $name")
        // Unknown names return null and leave the cache untouched.
        val fileName = chordIndex[name] ?: return null
        val json = BufferedReader(InputStreamReader(assets.open(fileName), Charsets.UTF_8)).use { reader ->
            val text = reader.readText()
            JSONObject(text)
        }
        // A direct call to loadChord always rereads the asset and overwrites any cached entry.
        return parseChord(json).also {
            chordCache[name] = it
        }
    }
}
