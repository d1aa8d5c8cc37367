/*
 * Mutable looper time signature: tempo, beats, bars, free length, count-in and maximum recording
 * length.
 */
package com.ixbevik.spark.ble

class LooperTimeSignatureObject(
    var bpm: Int = 0,
    var beats: Int = 0,
    var bars: Int = 0,
    var isFreeLength: Boolean = false,
    var isCountInUsed: Boolean = false,
    var isCreativeLooper: Boolean = false,
    var maxRecordingLength: Int = 0
)
