/*
 * Renders a master EQ panel: a title above a row of three knobs for the low, mid and high bands.
 * Each knob starts from a field of MasterEqControlInfo and reports changes through one shared
 * callback, keyed by band index. VolumeControl keeps its own float state, so the knob and its
 * numeric readout update at once while the caller is told of each change. The row's pointer
 * handler stops the parent view from intercepting touches while pointer events keep being
 * consumed, so a scrolling container does not take over knob drags.
 */
package com.ixbevik.spark.architecture.view.widget.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R
import com.ixbevik.spark.core.ui.compose.components.knob.ArcStyle
import com.ixbevik.spark.core.ui.compose.components.knob.ComposeKnob
import com.ixbevik.spark.core.ui.compose.components.knob.KnobType
import app.menu.MasterEqControlInfo

@Composable
fun MasterEQControl(
    title: String,
    initialValue: MasterEqControlInfo,
    onVolumeChanged: (index: Int, value: Float) -> Unit
) {
    // The host Android view is captured here so the gesture handler can reach its parent and
    // toggle touch interception.
    val view = LocalView.current
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            title,
            color = colorResource(id = R.color.master_eq_title),
            fontFamily = FontFamily(Font(R.font.eq_title)),
            fontSize = 16.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .pointerInput(Unit) {
                    awaitEachGesture {
                        // With requireUnconsumed = false, a press that a child knob has already
                        // consumed still starts this handler.
                        awaitFirstDown(requireUnconsumed = false)
                        // ✅ Disable parent scrolling
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                        // Wait until the gesture is finished
                        var event = awaitPointerEvent()
                        // Waits as long as any change in the latest event is consumed, for example
                        // by a knob handling a drag. The first event with no consumed change ends
                        // the wait and re-enables interception. If nothing consumes the events,
                        // the lock lasts only until the next event.
                        while (event.changes.any { it.isConsumed }) {
                            event = awaitPointerEvent()
                        }
                        // ✅ Re-enable scrolling
                        view.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(40.dp, Alignment.CenterHorizontally)
        ) {
            // Band indexes are fixed: 0 is low, 1 is mid and 2 is high. The caller tells bands
            // apart only by this number.
            VolumeControl(
                label = stringResource(R.string.master_eq_low),
                volume = initialValue.low,
                onVolumeChanged = { onVolumeChanged(0, it) }
            )
            VolumeControl(
                label = stringResource(R.string.master_eq_mid),
                volume = initialValue.mid,
                onVolumeChanged = { onVolumeChanged(1, it) }
            )
            VolumeControl(
                label = stringResource(R.string.master_eq_high),
                volume = initialValue.high,
                onVolumeChanged = { onVolumeChanged(2, it) }
            )
        }
    }
}

@Composable
private fun VolumeControl(
    label: String,
    volume: Float,
    onVolumeChanged: (Float) -> Unit,
) {
    // The state is keyed on volume. A new value from the caller resets the knob, while the user's
    // own edits survive recompositions as long as that value stays the same.
    var volumeState by remember(volume) { mutableFloatStateOf(volume) }

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            label,
            color = colorResource(R.color.master_eq_label),
            style = TextStyle(
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.eq_label)),
                textAlign = TextAlign.Center
            )
        )
        ComposeKnob(
            value = volumeState,
            onValueChange = {
                volumeState = it
                onVolumeChanged(volumeState)
            },
            arcStyle = ArcStyle.OrangeArc(),
            knobType = KnobType.Pan,
            onUpdateDisplayValue = {},
            modifier = Modifier.size(60.dp),
        )
        // The readout is a fixed 62 by 23 dp black pill, so long numbers have little room.
        Box(
            modifier = Modifier
                .width(62.dp)
                .height(23.dp)
                .background(
                    color = Color.Black,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Shifts the value by 50 after scaling by 100, and toInt truncates toward zero. For
            // example, 0.737 becomes 73.7 − 50 = 23.7 and shows 23, while 0.256 gives −24.4 and
            // shows −24.
            Text(
                "${((volumeState * 100) - 50).toInt()}",
                color = Color.White,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.eq_label)),
                    textAlign = TextAlign.Left
                )
            )
        }
    }
}
