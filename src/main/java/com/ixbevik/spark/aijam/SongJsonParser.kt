package com.ixbevik.spark.aijam

import com.ixbevik.aijam.SongStructure
import com.ixbevik.aijam.bassMidiFileName
import com.ixbevik.aijam.midiFileName
import com.ixbevik.aijam.parseSongs
import org.json.JSONObject

/** The song-structure parsing of com.ixbevik.aijam, under the name MidiProject calls. */
object SongJsonParser {
    fun parseSongs(json: JSONObject, defaultBpm: Int) = json.parseSongs(defaultBpm)
    fun midiFileName(song: SongStructure) = song.midiFileName()
    fun bassMidiFileName(song: SongStructure) = song.bassMidiFileName()
}
