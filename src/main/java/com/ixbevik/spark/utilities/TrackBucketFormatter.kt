/*
 * Turns rhythm settings and durations into short labels, e.g. triplet beats with twelve bars give
 * "Shuffle_12" and any other bar count ends "_8". Duration buckets include their upper bound:
 * 30000 and 60000 ms both map to "30~60".
 */
package com.ixbevik.spark.utilities

import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats

object TrackBucketFormatter {
    fun describeGrid(beats: Beats, bars: Bars): String {
        val base = if (beats == Beats.BEATS_TRIPLET) "Shuffle" else "Straight"
        val total = if (bars == Bars.TWELVE) "_12" else "_8"
        return base + total
    }

    fun bucketTrackLength(ms: Int): String = when {
        ms < 30_000 -> "<30"
        ms <= 60_000 -> "30~60"
        ms <= 180_000 -> "60~180"
        ms <= 360_000 -> "180~360"
        else -> ">360"
    }

    fun bucketSessionDuration(ms: Long): String = when {
        ms < 60_000 -> "<1min"
        ms <= 300_000 -> "1~5min"
        ms <= 600_000 -> "5~10min"
        ms <= 1_200_000 -> "10~20min"
        ms <= 1_800_000 -> "20~30min"
        else -> ">30min"
    }
}
