/*
 * Knob variants, each paired with a fixed integer code.
 */
package com.ixbevik.spark.core.ui.compose.components.knob

enum class KnobType(val value: Int) {
    Normal(0),
    Segment(1),
    SegmentDisplay(2),
    Fixed(3),
    Pan(4)
}
