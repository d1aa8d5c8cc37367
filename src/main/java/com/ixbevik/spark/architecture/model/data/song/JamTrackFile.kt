/*
 * Holds one jam track file: its filename, drum preset index and structure list.
 */
package com.ixbevik.spark.architecture.model.data.song

data class JamTrackFile(val drumSoundPresetIndex: Int, val structure: List<JamTrackStructure>, val filename : String)
