/*
 * Turns the seconds between taps into beats per minute and passes it, clamped to a range, to a
 * callback.
 */
package com.ixbevik.spark.utilities

import android.util.Range

fun ElapsedTimer.snapTempoToRange(
    range: Range<Float> = Range(40f, 400f),
    completion: (Float) -> Unit
) {
    // Zero would divide by zero, so nothing is reported.
    if (elapsedSeconds == 0f) return
    val rawTempo = 60 / elapsedSeconds
    // A tempo more than 20% below the lower bound is dropped. With a lower bound of 40, 1.6 s
    // gives 37.5, which clamps to 40, but 2 s gives 30, under 32, and is ignored.
    if (rawTempo < range.lower * 0.8) return
    val snappedTempo = when {
        rawTempo > range.upper -> range.upper
        rawTempo < range.lower -> range.lower
        else -> rawTempo
    }
    if (snappedTempo in range) completion(snappedTempo)
}

object TempoUtils {
    fun snapTempoToRange(timer: ElapsedTimer, range: Range<Float>, completion: (Float) -> Unit) =
        timer.snapTempoToRange(range, completion)
}
