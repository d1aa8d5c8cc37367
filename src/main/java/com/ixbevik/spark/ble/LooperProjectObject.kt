/*
 * Mutable looper project settings: tempo, beats, bars, undo and tracks.
 */
package com.ixbevik.spark.ble

class LooperProjectObject {
    var bpm = 0
    var beats = 0
    var bars = 0
    var hasPerformedUndo = false
    var numRecordingTracks = 0
    var isCreativeLooper = false
}
