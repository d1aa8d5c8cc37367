/*
 * Turns a knob value into display text in one of three styles.
 */
package com.ixbevik.spark.core.ui.compose.components.knob

enum class DisplayFormat(val value: Int) {
    Normal(0),
    Ms(1),
    Fixed(2);

    fun format(
        value: Float = 0f,
        stringValue: String = "",
        msMin: Float = 100f,
        msMax: Float = 2000f
    ): String = when (this) {
        Normal -> "%.1f".format(value * 10)
        // Maps 0..1 linearly onto msMin..msMax; with the defaults, 0.5 gives 100 + 0.5 × 1900 =
        // "1050 ms".
        Ms -> "%.0f ms".format(msMin + value * (msMax - msMin))
        Fixed -> "%s".format(stringValue)
    }
}
