/*
 * Song section whose file and bar count resolveTrack picks.
 */
package com.ixbevik.spark.looper

enum class ValdaNexType {

  Intro,

  Main,

  Ending,
}
