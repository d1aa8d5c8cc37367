/*
 * Groups one jam track's files with its time, bpm and uuid.
 */
package com.ixbevik.spark.architecture.model.data.song

data class JamTrackMeta(val files:List<JamTrackFile>, val time: Float, val bpm: Int, val uuid:String)
