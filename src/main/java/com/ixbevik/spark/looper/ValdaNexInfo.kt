/*
 * Path to one MIDI file plus its length in bars.
 */
package com.ixbevik.spark.looper

data class ValdaNexInfo(

  val filePath: String,

  val bars: Int,
)
