/*
 * Draws a rotary knob: a background image, a gradient arc for the current fraction, and a rotated
 * indicator image. Vertical drags and, for some reset behaviours, a double tap change the value. A
 * remembered KnobState is the shared state. Drags write into it, and external `value` changes are
 * copied into it while the knob is not active. An effect reports its changes back through
 * onValueChange and, as formatted text, through onUpdateDisplayValue. The touchOverride flag
 * decides whether the arc and indicator follow the 200 ms animation or the raw state value.
 */
package com.ixbevik.spark.core.ui.compose.components.knob

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.knob.KnobState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ComposeKnob(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    arcStyle: ArcStyle = ArcStyle.CyanArc(),
    enabled: Boolean = true,
    knobType: KnobType = KnobType.Normal,
    ticks: List<Float>? = null,
    tickLabels: List<String>? = null,
    displayValues: List<String>? = null,
    displayFormat: DisplayFormat = DisplayFormat.Normal,
    resetBehavior: KnobResetBehavior = when (knobType) {
        // Pan knobs default to Center, so a double tap puts them back at 0.5; every other type
        // defaults to None and ignores double taps.
        KnobType.Pan -> KnobResetBehavior.Center
        else -> KnobResetBehavior.None
    },
    minRawValue: Float = 100f,
    maxRawValue: Float = 2000f,
    vibrationLevel: VibrationLevel = VibrationLevel.Weakest,
    dragOnPress: Boolean = false,
    startAngle: Float = -135f,
    endAngle: Float = 135f,
    clockwise: Boolean = true,
    onUpdateDisplayValue: (String) -> Unit = {}
): Unit {
    // The state is remembered without keys, so `value` seeds it only on first composition; later
    // changes arrive through the effect below.
    val knobState = rememberKnobState(initialValue = value)
    val haptic = LocalHapticFeedback.current
    // True while an externally set value is being animated rather than shown directly
    val touchOverride = remember { mutableStateOf(false) }

    // Follow external value changes unless the user is currently touching the knob
    LaunchedEffect(value) {
        // While a drag is active, or within 50 ms of its end, an incoming value is dropped, not
        // queued, so the finger keeps control.
        if (!knobState.isActive()) {
            val current = knobState.getValue()
            if (current != value) {
                // Setting the flag before the value makes the next frames draw animatedValue, so
                // an external jump glides for 200 ms instead of snapping.
                touchOverride.value = true
                knobState.setValue(value)
            }
        }
    }

    val baseGradient = Brush.linearGradient(
        listOf(
            arcStyle.arcStartColor,
            arcStyle.arcEndColor,
        )
    )
    val bgPainter = painterResource(id = arcStyle.bgDrawableRes)
    val indicatorPainter = painterResource(id = arcStyle.innerDrawableRes)

    // The target is the state value itself, so drags also animate here, but rotationValue ignores
    // this animation unless touchOverride is set.
    val animatedValue by animateFloatAsState(
        targetValue = knobState.getValue(),
        animationSpec = tween(durationMillis = 200),
        finishedListener = {
            if (touchOverride.value) {
                // Once the animation settles, rotation reads knobState's value directly again.
                touchOverride.value = false
            }
        }
    )

    // Report changes made on the knob itself back to the caller
    LaunchedEffect(knobState.getValue()) {
        // When the state already equals the caller's value, as right after an external update,
        // nothing is reported, which avoids echoing the caller's own change back.
        if (knobState.getValue() != value) {
            onValueChange(knobState.getValue())
            onUpdateDisplayValue(
                knobState.formatValue(
                    format = displayFormat,
                    min = minRawValue,
                    max = maxRawValue,
                    knobType = knobType,
                    segmentTextList = displayValues,
                    segmentValueList = ticks?.map { it.toString() }
                )
            )
        }
    }

    // Keyed on all three inputs, the derived state is rebuilt whenever any of them changes, so the
    // choice below always reads current values.
    val rotationValue = remember(knobState.getValue(), animatedValue, touchOverride.value) {
        derivedStateOf {
            if (touchOverride.value) animatedValue else knobState.getValue()
        }
    }
    // With the defaults of -135 and 135, a value of 0.25 gives -135 + 0.25 × 270 = -67.5 degrees,
    // and 0.5 gives 0, the indicator as drawn.
    val handleAngle = startAngle + rotationValue.value * (endAngle - startAngle)

    // Only the raw density factor is read; the drag handler divides pixel deltas by it.
    val density = LocalDensity.current.density

    Box(
        modifier = modifier
            .aspectRatio(1f)
            .alpha(if (enabled) 1f else 0.4f)
            .pointerInput(enabled, resetBehavior) {
                // The handler restarts when enabled or resetBehavior changes; when disabled the
                // block returns at once and no taps are detected.
                if (enabled) {
                    detectTapGestures(onDoubleTap = { _ ->
                        when (resetBehavior) {
                            KnobResetBehavior.Center -> {
                                // 0.5 is the middle of the 0 to 1 range, so a Pan knob returns to
                                // its centre position.
                                knobState.setValue(0.5f)
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }

                            KnobResetBehavior.None -> Unit
                        }
                    })
                }
            }
            .pointerInput(enabled, knobType, ticks, tickLabels, resetBehavior) {
                // The handler restarts when the type, ticks, labels or reset behaviour change, so
                // it never drags with stale segment lists.
                if (enabled) {
                    // dragAmount is converted from pixels to dp before onDrag, while
                    // size.height is passed in pixels.
                    detectDragGestures(
                        onDragStart = {
                            knobState.setActive(true)
                            touchOverride.value = false
                            if (dragOnPress) knobState.setDragging(true)
                        },
                        onDragCancel = {
                            knobState.setActive(false)
                            knobState.setDragging(false)
                        },
                        onDragEnd = {
                            // Release the touch flags shortly after the drag ends
                            CoroutineScope(Dispatchers.Main).launch {
                                // The knob stays active for 50 ms after release. A value change
                                // arriving in that window is not applied by the value effect.
                                delay(50)
                                // Both flags are cleared together, like the cancel path but after
                                // the delay.
                                knobState.setActive(false)
                                knobState.setDragging(false)
                            }
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            touchOverride.value = false
                            val verticalDelta = dragAmount.y / density
                            knobState.onDrag(
                                dragAmount = verticalDelta,
                                sensitivity = size.height.toFloat(),
                                knobType = knobType,
                                segmentTextList = tickLabels,
                                segmentValueList = ticks?.map { it.toString() }
                            )
                            if (knobState.isChanged() && vibrationLevel != VibrationLevel.Off) {
                                // Weakest and Weak use the lighter text-handle tick, and Normal
                                // and above use the long-press pulse. Off never reaches here
                                // because of the check above.
                                when (vibrationLevel) {
                                    VibrationLevel.Weakest,
                                    VibrationLevel.Weak -> haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                    VibrationLevel.Normal,
                                    VibrationLevel.Strong,
                                    VibrationLevel.Strongest -> haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    else -> Unit
                                }
                                // The flag is cleared after each pulse, so the next vibration
                                // happens only once knobState marks a new change.
                                knobState.setChanged(false)
                            }
                        }
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The three layers are stacked by zIndex: background 1, arc 2, indicator 3.
        Image(
            painter = bgPainter,
            contentDescription = "Knob background",
            modifier = Modifier.fillMaxSize().zIndex(1f)
        )

        // A disabled knob shows no arc at all, only the dimmed background and indicator.
        if (enabled) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(2f)
            ) {
                val canvasWidth = size.width
                val canvasHeight = size.height
                val center = Offset(canvasWidth / 2, canvasHeight / 2)
                // The stroke width is given in dp and converted here, so the arc looks the same on
                // every density.
                val strokeWidth = arcStyle.arcStrokeWidth.toPx()

                // Angles are shifted by -90 so that 0 points straight up
                val drawStartAngle = startAngle - 90f
                val totalArc = endAngle - startAngle
                val midAngle = startAngle + totalArc / 2 - 90f
                val progressFraction = rotationValue.value
                val shownAngle = startAngle + progressFraction * totalArc - 90f

                // With the defaults, midAngle is -90, straight up. At 0.25, shownAngle is -157.5,
                // and the arc sweeps 67.5 degrees from there up to the top. At 0.75, shownAngle is
                // -22.5, and it sweeps 67.5 degrees from the top. At exactly 0.5 nothing is drawn.
                if (knobType == KnobType.Pan) {
                    if (progressFraction < 0.5f) {
                        // For values left of centre the arc starts at the indicator and sweeps
                        // clockwise to the middle, so the sweep stays positive.
                        drawArc(
                            brush = baseGradient,
                            startAngle = shownAngle,
                            sweepAngle = midAngle - shownAngle,
                            useCenter = false,
                            style = Stroke(width = strokeWidth, cap = arcStyle.arcStrokeCap)
                        )
                    } else if (progressFraction > 0.5f) {
                        // For values right of centre the arc starts at the middle and sweeps
                        // clockwise to the indicator.
                        drawArc(
                            brush = baseGradient,
                            startAngle = midAngle,
                            sweepAngle = shownAngle - midAngle,
                            useCenter = false,
                            style = Stroke(width = strokeWidth, cap = arcStyle.arcStrokeCap)
                        )
                    }
                } else {
                    // The arc sweeps from the start angle to the indicator's angle.
                    val swept = totalArc * progressFraction
                    // With the defaults and a value of 0.4, the arc starts at -225, the lower
                    // left, and sweeps 270 × 0.4 = 108 degrees clockwise.
                    drawArc(
                        brush = baseGradient,
                        startAngle = drawStartAngle,
                        sweepAngle = swept,
                        useCenter = false,
                        style = Stroke(width = strokeWidth, cap = arcStyle.arcStrokeCap)
                    )
                }
            }
        }

        // The indicator has a fixed 48 dp size, whatever the size of the knob, and turns about its
        // own centre by handleAngle.
        Image(
            painter = indicatorPainter,
            contentDescription = "Knob indicator",
            modifier = Modifier
                .size(48.dp)
                .rotate(handleAngle)
                .zIndex(3f)
        )
    }
}
/**
 * Because remember has no keys, later calls with a different initialValue return the same state
 * object unchanged.
 */
@Composable
fun rememberKnobState(initialValue: Float = 0f): KnobState {
    return remember { KnobState(initialValue) }
}
