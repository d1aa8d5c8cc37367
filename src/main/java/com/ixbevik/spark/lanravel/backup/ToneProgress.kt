package com.ixbevik.spark.lanravel.backup

/**
 * Progress reported while a save runs.
 */
sealed class ToneProgress {
    /** A named phase. */
    data class Phase(val label: String) : ToneProgress()

    /**
     * A counted step: [done] of [total], counted in [unit].
     */
    data class Counting(
        val phaseLabel: String,
        val done: Int,
        val total: Int,
        val unit: CountUnit = CountUnit.Tones
    ) : ToneProgress()

    /** The unit a [Counting] progress is counting. */
    enum class CountUnit { Tones, Categories }
}
