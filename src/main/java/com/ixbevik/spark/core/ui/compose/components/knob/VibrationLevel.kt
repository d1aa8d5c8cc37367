/*
 * Haptic strength levels, each carrying an amplitude from 0 to 50.
 */
package com.ixbevik.spark.core.ui.compose.components.knob

enum class VibrationLevel(val amplitude: Int) {
    Off(0),
    Weakest(10),
    Weak(20),
    Normal(30),
    Strong(40),
    Strongest(50);

    companion object
}
