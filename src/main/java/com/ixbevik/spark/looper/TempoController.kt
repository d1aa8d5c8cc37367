package com.ixbevik.spark.looper

import kotlin.math.ceil

/**
 * Tempo calculations based on BPM (beats per minute), bars and beats per bar.
 */
abstract class TempoController {
    companion object TempoCalculator {
        /**
         * Shared by every caller in the process. minimumDelayMs and countBars read it, so changing
         * it changes their results everywhere.
         */
        private var msPerMinute = 60_000

        /** Returns the total duration in seconds for a given number of musical bars and beats. */
        fun durationSeconds(bpm: Int, bars: Int, beatsPerBar: Int): Double {
            // Example: 120 bpm, 2 bars of 4 beats gives 0.5 * 8 = 4.0 seconds. A bpm of 0 gives
            // Infinity rather than an exception.
            return secondsPerBeat(bpm) * bars * beatsPerBar
        }

        /**
         * Returns the tempo at which the given bars last exactly as long as their sample count at
         * 44.1 kHz, rounded up to the next multiple of 32.
         */
        fun loopSamples(bpm: Int, bars: Int, beatsPerBar: Int): Double {
            val sampleRate = 44_100.0
            val blockSize = 32.0
            val seconds = durationSeconds(bpm, bars, beatsPerBar)

            // Rounds the frame count up to whole 32-frame blocks. Example: 4.0 s * 44100 = 176400
            // frames, / 32 = 5512.5, rounded up to 5513 blocks = 176416 frames.
            val rawBlockCount = ceil((seconds * sampleRate) / blockSize)
            val alignedFrameCount = rawBlockCount * blockSize

            // Because frames are only ever rounded up, the result is at or just below the input
            // tempo. Example: 2 * 60 * 4 * 44100 / 176416 ≈ 119.99 for an input of 120 bpm.
            return bars * 60 * beatsPerBar * 44_100 / alignedFrameCount
        }

        /**
         * Returns bpm * beatsPerBar scaled by 60000 / ms per minute, but at least 40.
         */
        fun minimumDelayMs(bpm: Int, beatsPerBar: Int): Int {
            val slicesPerBeat = beatsPerBar
            val slicesPerMinute = bpm * slicesPerBeat
            // 60_000 / msPerMinute is integer division. The default gives a factor of 1 (120 bpm *
            // 4 = 480). Values above 60000 give a factor of 0, so the result is 40. Zero throws
            // ArithmeticException.
            return maxOf(40, slicesPerMinute * (60_000 / getMsPerMinute()))
        }

        /**
         * Returns the duration of a single beat in seconds based on the given BPM.
         */
        private fun secondsPerBeat(bpm: Int): Double {
            return 1.0 / (bpm / 60.0)
        }

        /**
         * Returns how many spans of [totalBeats] beats fit into the base duration (ms per minute).
         */
        fun countBars(bpm: Int, totalBeats: Int): Int {
            val secondsPerBeat = secondsPerBeat(bpm)
            val beatsDuration = secondsPerBeat * totalBeats
            // msPerMinute / 1000 truncates to an Int first, 60 by default. Example: 120 bpm, 8
            // beats gives 60 / 4.0 = 15. With zero beats the division yields Infinity, which toInt
            // turns into Int.MAX_VALUE.
            return (getMsPerMinute() / 1000 / beatsDuration).toInt()
        }

        /**
         * Similar to [countBars], but returns a maximum of 4 or a default of 4 if the beat
         * count is zero.
         */
        fun countBarsCapped(bpm: Int, totalBeats: Int): Int {
            // Without this guard, zero beats would divide by zero and reach Int.MAX_VALUE before
            // the cap.
            if (totalBeats == 0) return 4
            val secondsPerBeat = secondsPerBeat(bpm)
            val bars = (getMsPerMinute() / 1000 / (secondsPerBeat * totalBeats)).toInt()
            return if (bars > 4) 4 else bars
        }

        /** Updates the calculator's base tempo unit (ms per minute). */
        fun setMsPerMinute(value: Int) {
            // Not validated. Zero makes minimumDelayMs throw.
            msPerMinute = value
        }

        /** Retrieves the current base tempo unit (ms per minute). */
        fun getMsPerMinute(): Int = msPerMinute
    }
}
