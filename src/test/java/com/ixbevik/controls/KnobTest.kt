/*
 * Builds a Knob from an attribute set that gives only knobStyle, lays it out at 100 x 100 px and
 * drives it with raw touch events through onTouchEvent. The new value is read three ways: the
 * knobValue field, the onDisplayChanged callback and a local broadcast with action
 * KnobValueChanged carrying a "display" extra. The main looper is idled after the gesture so that
 * work the knob queued, such as the broadcast's delivery, runs before the asserts.
 */
package com.ixbevik.controls

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A knob made from XML attributes, turned by a vertical drag, reports its new value. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KnobTest {

    @Test
    fun dragUpHalfTheSpanTurnsTheKnobToTheMiddleAndBroadcastsIt() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(com.ixbevik.spark.R.attr.knobStyle, "1")
            .build()
        val knob = Knob(context, attrs)
        // Exact measure specs fix the height at 100 px, the length that the drag distance is
        // measured against.
        knob.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        knob.layout(0, 0, 100, 100)
        val shown = mutableListOf<String>()
        // Set before the gesture, so every display string shown during the drag is recorded.
        knob.onDisplayChanged = { shown.add(it) }
        val broadcast = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                broadcast.add(intent.getStringExtra("display"))
            }
        }, IntentFilter("KnobValueChanged"))

        val t = SystemClock.uptimeMillis()
        // The y of 400 lies outside the 100 px view, yet the asserts still expect the drag to
        // count, so only the change in y matters.
        knob.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 400f, 0))
        // The full range is a drag over three view heights: 150 px up is half of it.
        knob.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50f, 250f, 0))
        knob.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50f, 250f, 0))

        shadowOf(Looper.getMainLooper()).idle()

        // 150 px up over a span of 3 × 100 px gives 150 / 300 = 0.5.
        assertEquals(0.5f, knob.knobValue.get(), 0.001f)
        // With knobStyle 1, the value 0.5 is shown as "5.0".
        assertEquals("5.0", shown.last())
        // Exactly one broadcast is sent for the whole gesture, carrying the final display.
        assertEquals(listOf<String?>("5.0"), broadcast)
    }
}
