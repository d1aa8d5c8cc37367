package com.ixbevik.spark.aijam

import android.content.Context
import com.ixbevik.aijam.Genre
import com.ixbevik.spark.SparkApplication
import com.ixbevik.spark.utilities.getTmpDir
import java.io.File

/**
 * The quick jam's MIDI project: a project like the smart jam's, in a folder of its own, playing the
 * genre that was picked last.
 */
class QuickJamStore private constructor(midiRoot: File) : MidiProject(midiRoot) {

    var genre: Genre = Genre.Pop
        private set

    fun setGenre(genre: Genre) {
        this.genre = genre
        name = genre.name
    }

    companion object {
        @Volatile
        private var instance: QuickJamStore? = null

        fun get(context: Context): QuickJamStore = instance ?: synchronized(this) {
            instance ?: QuickJamStore(File(context.getTmpDir(), "quickjam")).also { instance = it }
        }

        fun provide(context: Context): QuickJamStore = get(context)

        fun getInstance(): QuickJamStore = get(SparkApplication.context)
    }
}
