/*
 * Sealed set of visual presets for a knob arc: background and inner drawables, a start/end
 * gradient colour pair, and stroke width and cap.
 */
package com.ixbevik.spark.core.ui.compose.components.knob

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixbevik.spark.R

sealed class ArcStyle {
    abstract val bgDrawableRes: Int
    abstract val innerDrawableRes: Int
    abstract val arcStartColor: Color
    abstract val arcEndColor: Color
    abstract val arcStrokeWidth: Dp
    abstract val arcStrokeCap: StrokeCap

    /**
     * Every property is a constructor parameter, so callers can override the colours and copy and
     * equals include them.
     */
    data class CyanArc(
        override val bgDrawableRes: Int = R.drawable.knob_15_bg,
        override val innerDrawableRes: Int = R.drawable.knob_15_inner,
        override val arcStartColor: Color = Color(0xFF24F2FF),
        override val arcEndColor: Color = Color(0xFF09988F),
        override val arcStrokeWidth: Dp = 5.dp,
        override val arcStrokeCap: StrokeCap = StrokeCap.Square
    ) : ArcStyle()

    /**
     * Only drawables and stroke are configurable; the colours below are body properties that
     * callers cannot replace.
     */
    data class OrangeArc(
        override val bgDrawableRes: Int = R.drawable.knob_15_bg,
        override val innerDrawableRes: Int = R.drawable.knob_15_inner,
        override val arcStrokeWidth: Dp = 5.dp,
        override val arcStrokeCap: StrokeCap = StrokeCap.Square
    ) : ArcStyle() {
        // Fixed colours, not part of equals/hashCode/toString
        override val arcStartColor: Color = Color(0xFFFF9C00)
        override val arcEndColor: Color = Color(0xFFD98500)
    }

}
