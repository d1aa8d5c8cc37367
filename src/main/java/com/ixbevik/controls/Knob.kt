/*
 * Turns an image view into a rotary knob, showing its position as the level (0 to 10000) of the
 * rotate layer inside a layered drawable. A vertical drag becomes a level through DragTracker.
 * resolveValue then snaps that level to a segment if needed, formats the display text and reports
 * it through onDisplayChanged. Each applied change updates knobValue, sends a local
 * "KnobValueChanged" broadcast and, for segment knobs, vibrates. Every setting comes in a primary
 * and a second set, and useSecond chooses which set all of these steps read. Drag updates closer
 * than 20 ms apart are held in pendingResult until the finger lifts.
 */
package com.ixbevik.controls

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ObservableFloat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlin.math.abs

class Knob(context: Context, attrs: AttributeSet?, defStyle: Int) : AppCompatImageView(context, attrs, defStyle) {
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * Maps the integer knobStyle attribute to a knob drawable, with style numbers 1 to 14.
     */
    enum class styleRes(val style: Int, val res: Int) {
        JamUpKnob_01(1, R.drawable.jamup_knob_01),
        JamUpKnob_02(2, R.drawable.jamup_knob_02),
        JamUpKnob_03(3, R.drawable.jamup_knob_03),
        JamUpKnob_04(4, R.drawable.jamup_knob_04),
        JamUpKnob_05(5, R.drawable.jamup_knob_05),
        JamUpKnob_06(6, R.drawable.jamup_knob_06),
        JamUpKnob_07(7, R.drawable.jamup_knob_07),
        JamUpKnob_08(8, R.drawable.jamup_knob_08),
        JamUpKnob_09(9, R.drawable.jamup_knob_09),
        JamUpKnob_10(10, R.drawable.jamup_knob_10),
        JamUpKnob_11(11, R.drawable.jamup_knob_11),
        JamUpKnob_12(12, R.drawable.jamup_knob_12),
        JamUpKnob_13(13, R.drawable.jamup_knob_13),
        JamUpKnob_14(14, R.drawable.jamup_knob_14);

        companion object {
            /**
             * Takes the first entry whose style matches; an unmatched number such as 15 falls back
             * to knob_default.
             */
            fun resForStyle(style: Int): Int {
                return values().filter { it.style == style }
                    .map { it.res }
                    .firstOrNull()
                    ?: R.drawable.knob_default
            }
        }
    }

    /**
     * The image is replaced only when the style changes. The field starts at 0, so assigning 0
     * loads no image at all.
     */
    var knobStyle: Int = 0
        set(value) {
            if (field != value) {
                field = value
                setImageResource(styleRes.resForStyle(field))
            }
        }
    /**
     * Levels run from 0 to 10000, the same range as Drawable levels, so a level maps directly onto
     * the indicator rotation.
     */
    private val minValue = 0
    private val maxValue = 10000

    /**
     * Holds a 0..1 fraction. Calling set on it alone leaves the indicator where it was;
     * setKnobValue also redraws.
     */
    var knobValue = ObservableFloat(0f)

    /**
     * Stores the fraction and then moves the indicator, snapping it to a segment when the knob is
     * a Segment knob.
     */
    fun setKnobValue(v: Float) {
        knobValue.set(v)
        updateIndicator()
    }

    /**
     * Gets the display text on every resolveValue call, with any " ms" suffix removed. Detaching
     * the view replaces it with a no-op.
     */
    var onDisplayChanged: (String) -> Unit = ::discardValue

    /**
     * When false, value changes still update the view and knobValue, but no intent is sent.
     */
    var broadcastOn = true

    var currentDisplayValue: String = ""
        private set

    /**
     * Only the display text goes into the intent; the level and fraction are not sent.
     */
    private fun broadcastValue(result: Triple<Int, Float, String>) {
        if (!broadcastOn)
            return
        val intent = Intent("KnobValueChanged")
        intent.putExtra("display", result.third)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Turns a level into (level, fraction, display text). For example, level 2500 gives fraction
     * 0.25, which shows as "2.5" in Normal format or "575 ms" in Ms format with the default
     * 100–2000 range.
     */
    private fun resolveValue(newDegree: Int): Triple<Int, Float, String> {
        var refDegree = newDegree
        var refValue = refDegree.toFloat() / (maxValue - minValue).toFloat()

        val degrees = if (useSecond) secondSegmentDegrees else segmentDegrees
        val values = if (useSecond) secondSegmentValues else segmentValues
        val displays = if (useSecond) secondDisplayValues else displayValues
        val format = if (useSecond) secondDisplayFormat else displayFormat
        val type = getCurrentType()
        // SegmentDisplay, like Normal, keeps this unsnapped level and text, because the else
        // branch below does nothing.
        var display = format.format(refValue, msMin = msMin, msMax = msMax)

        when (type) {
            AttrKnobType.Normal -> { }
            // Snaps to the nearest listed level. With degrees "0,5000,10000" and input 3000, the
            // distances are 3000, 2000 and 7000, so 5000 wins. On a tie the earlier entry stays,
            // because the test is strictly less-than.
            AttrKnobType.Segment -> {
                if (degrees != null) {
                    var minDistance = Int.MAX_VALUE
                    degrees.forEachIndexed { i, deg ->
                        val valueParsed = deg.toInt()
                        val distance = abs(valueParsed - newDegree)
                        if (distance < minDistance) {
                            minDistance = distance
                            refDegree = valueParsed
                            // Without segmentValues, the fraction is the snapped level divided by
                            // 10000.
                            refValue = if (values != null)
                                values[i].toFloat()
                            else
                                valueParsed.toFloat() / (maxValue - minValue).toFloat()
                            // A matching entry in displayValues overrides the formatted number at
                            // the same index.
                            display = displays?.get(i) ?: format.format(refValue, msMin = msMin, msMax = msMax)
                        }
                    }
                }
            }
            // Fixed knobs keep the input level and fraction and always show the first display
            // value, or "Default" when there is none.
            AttrKnobType.Fixed -> {
                display = AttrDisplayFormat.Fixed.format(0f, displays?.firstOrNull() ?: "Default")
            }
            else -> { }
        }

        // Listeners get the Ms value without its unit; the returned display keeps it
        val shownDisplay = if (format == AttrDisplayFormat.Ms) {
            display.replace(" ms", "")
        } else {
            display
        }

        // This runs as a side effect of every call, including drag moves that are throttled and
        // never applied.
        currentDisplayValue = shownDisplay
        onDisplayChanged(currentDisplayValue)
        return Triple(refDegree, refValue, display)
    }

    private fun discardDisplay(@Suppress("UNUSED_PARAMETER") v: String) {
        // Do nothing
    }

    var displayValues: List<String>? = null
    var segmentDegrees: List<String>? = null
    var segmentValues: List<String>? = null
    var secondSegmentDegrees: List<String>? = null
    var secondSegmentValues: List<String>? = null
    var secondDisplayValues: List<String>? = null

    enum class AttrDisplayFormat(val attr: Int) {
        Normal(0),
        Ms(1),
        Fixed(2);

        /**
         * Normal scales the fraction to 0..10 with one decimal, Ms maps it linearly onto
         * msMin..msMax, and Fixed just returns stringValue.
         */
        fun format(value: Float, stringValue: String = "", msMin: Float = 100f, msMax: Float = 2000f): String {
            return when (this) {
                Normal -> String.format("%.1f", value * 10f)
                Ms -> String.format("%.0f ms", msMin + value * (msMax - msMin))
                Fixed -> String.format("%s", stringValue)
            }
        }
    }

    /**
     * The attr numbers match the integers read from the knobType and secondKnobType XML
     * attributes.
     */
    enum class AttrKnobType(val attr: Int) {
        Normal(0),
        Segment(1),
        SegmentDisplay(2),
        Fixed(3)
    }


    // Maps a vertical drag to a knob level, starting from the level at touch down
    private class DragTracker(private val startY: Float, private val span: Float, private val fraction: Float) {
        /**
         * Places the level-0 line so that the touch-down point gives the starting fraction. For
         * example, a height of 100 gives a span of 300; starting at 0.25 puts topY 75 px below the
         * touch, and a drag 30 px up gives (75+30)/300 = 0.35.
         */
        private val topY = startY + span * fraction
        private val bottomY = topY - span
        /**
         * A full span of travel covers the whole scale, so the result moves linearly with y and
         * can leave the 0..scale range.
         */
        fun valueAt(y: Float, scale: Float) = (topY - y) / span * scale
    }
    private var dragTracker: DragTracker? = null
    private var indicator: RotateDrawable? = null
    private var lastEventTime: Long = 0L
    /**
     * Moves less than this many milliseconds after the last applied change are not applied
     * straight away.
     */
    private val minDragInterval: Long = 20L
    /**
     * Holds a resolved change that a move did not apply, so that ACTION_UP can apply it.
     */
    private var pendingResult: Triple<Int, Float, String>? = null

    /**
     * An unknown type number is treated as Normal.
     */
    private fun getCurrentType(): AttrKnobType {
        val type = if (useSecond) secondTypeAttr else typeAttr
        return findTypeByAttr(type) ?: AttrKnobType.Normal
    }

    /**
     * Clamps knobValue to 0..1 before turning it into a level; for example, 1.4 becomes level
     * 10000.
     */
    private fun updateIndicator() {
        var value: Float = if (knobValue.get() < 0f) {
            0f
        } else {
            if (knobValue.get() > 1f) {
                1f
            } else {
                knobValue.get()
            }
        }
        var newLevel = (value * (maxValue - minValue)).toInt()

        if (getCurrentType() == AttrKnobType.Segment) {
            val degrees = if (useSecond) secondSegmentDegrees else segmentDegrees
            val values = if (useSecond) secondSegmentValues else segmentValues

            // Starting at 1 means that only segment values closer than 1.0 are chosen; if none is,
            // index 0 is used.
            var minDifference = 1f
            var minIndex = 0
            values?.forEachIndexed { index, d ->
                val diff = kotlin.math.abs(value - d.toFloat())
                if (diff < minDifference) {
                    minDifference = diff
                    minIndex = index
                }
            }

            // Uses the level at the same index as the closest value; for example, with values
            // "0,0.5,1" and fraction 0.3, index 1 is chosen.
            degrees?.let {
                val degree = it[minIndex]
                degree?.let {
                    newLevel = degree.toInt()
                }
            }

        }

        // The indicator must be layer 1 of a LayerDrawable; any other drawable only logs a
        // message.
        val background = (drawable ?: null) as? LayerDrawable

        if (background != null){
            val rotate = (background.getDrawable(1) ?: null) as? RotateDrawable
            rotate?.let { indicator ->
                indicator.mutate()
                // resolveValue snaps again and fires onDisplayChanged, and its level is the one
                // shown.
                indicator.level = resolveValue(newLevel).first
            }
        } else {
            Log.i("KNOB", "NO layer drawable")
        }
    }

    var displayFormat = AttrDisplayFormat.Normal

    var secondDisplayFormat = AttrDisplayFormat.Normal

    var vibrationLevel = VibrationLevel.Normal

    private var vibrationDuration: Long = 10

    private var msMin = 100f
    private var msMax = 2000f

    private var showBackground = true

    private var useSecond: Boolean = false

    private var typeAttr: Int = 0
    private var secondTypeAttr: Int = 0

    fun setMsMin(value: Float) {
        msMin = value
    }

    fun setMsMax(value: Float) {
        msMax = value
    }

    fun setUseSecond(value: Boolean) {
        useSecond = value
    }

    /**
     * Reads the XML attributes into both settings sets; typed arrays must be recycled, which the
     * finally block does.
     */
    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.Knob,
            defStyle,
            0
        )
        try {
            useSecond = a.getBoolean(R.styleable.Knob_useSecond, false)
            knobStyle = a.getInteger(R.styleable.Knob_knobStyle, 0)
            knobValue.set(a.getFloat(R.styleable.Knob_knobValue, 0f))
            typeAttr = a.getInteger(R.styleable.Knob_knobType, 0)
            a.getString(R.styleable.Knob_segmentDegrees)?.let { segmentDegrees = it.split(",") }
            a.getString(R.styleable.Knob_segmentValues)?.let {
                segmentValues = it.split(",")
                segmentValues?.let {
                    if(segmentDegrees == null) {
                        // If only values are given, levels are derived from them, so "0,0.5,1"
                        // becomes "0,5000,10000". Explicit degrees are read first and win.
                        segmentDegrees = it.map { (it.toFloat() * maxValue).toInt().toString() }
                    }
                }
            }
            a.getString(R.styleable.Knob_displayValues)?.let { displayValues = it.split(",") }
            val rawDisplayFormat = a.getInteger(R.styleable.Knob_displayFormat, 0)
            // An unknown format number leaves the format at Normal.
            AttrDisplayFormat.values().find { rawDisplayFormat == it.attr }?.let { displayFormat = it }

            secondTypeAttr = a.getInteger(R.styleable.Knob_secondKnobType, 0)
            a.getString(R.styleable.Knob_secondSegmentDegrees)?.let { secondSegmentDegrees = it.split(",") }
            a.getString(R.styleable.Knob_secondSegmentValues)?.let {
                secondSegmentValues = it.split(",")
                secondSegmentValues?.let {
                    if(secondSegmentDegrees == null) {
                        secondSegmentDegrees = it.map { (it.toFloat() * maxValue).toInt().toString() }
                    }
                }
            }
            a.getString(R.styleable.Knob_secondDisplayValues)?.let { secondDisplayValues = it.split(",") }
            val rawSecondDisplayFormat = a.getInteger(R.styleable.Knob_secondDisplayFormat, 0)
            AttrDisplayFormat.values().find { rawSecondDisplayFormat == it.attr }?.let { secondDisplayFormat = it }

            msMin = a.getFloat(R.styleable.Knob_msMin, 100f)
            msMax = a.getFloat(R.styleable.Knob_msMax, 2000f)

            // The default index 3 gives Normal; fromIndex clamps indexes that are out of range.
            vibrationLevel = VibrationLevel.fromIndex(a.getInteger(R.styleable.Knob_vibrationLevel, 3))
            showBackground = a.getBoolean(R.styleable.Knob_showBackground, true)
        } finally {
            a.recycle()
        }
    }

    private fun discardValue(@Suppress("UNUSED_PARAMETER") v: String) {
        // Do nothing
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops callbacks from reaching the listener after the view leaves the window.
        onDisplayChanged = ::discardDisplay
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false lets a disabled knob pass touches on to its parents.
        if (!isEnabled) {
            return false
        }
        if (event == null) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastEventTime = event.eventTime

                if (showBackground) {
                    setBackgroundResource(R.drawable.knob_pressed_background)
                }
                val background = (drawable ?: null) as? LayerDrawable
                // The indicator is saved here so that ACTION_UP can apply a pending change to it.
                indicator = (background?.getDrawable(1) ?: null) as? RotateDrawable
                val startValue = indicator?.level ?: 0
                // The drag span is three view heights, and the start fraction comes from the
                // indicator's current level.
                dragTracker = DragTracker(event.y, 3f * height.toFloat(), startValue.toFloat() / (maxValue - minValue).toFloat())
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val background = (drawable ?: null) as? LayerDrawable

                if (background != null){
                    val ind = (background.getDrawable(1) ?: null) as? RotateDrawable
                     ind?.let { indicator ->
                         val valueTracked = dragTracker?.valueAt(event.y, (maxValue - minValue).toFloat())?.toInt()
                         val newLevel = if (valueTracked != null) {
                             // Keeps the tracked level within 0..10000.
                             if (valueTracked > maxValue) maxValue else if (valueTracked < minValue) minValue else valueTracked
                         } else {
                             indicator.level
                         }

                         val displayText = resolveValue(newLevel)
                         // A result is pending only when it would move the indicator, and it is
                         // cleared again if applied below.
                         pendingResult = if (indicator.level != displayText.first) displayText else null
                         if (indicator.level != displayText.first) {
                             if ((event.eventTime - lastEventTime > minDragInterval)) {
                                 lastEventTime = event.eventTime
                                 pendingResult = null
                                 indicator.mutate()
                                 indicator.level = displayText.first
                                 knobValue.set(displayText.second)
                                 broadcastValue(displayText)
                                 // Vibration runs only for Segment knobs, using the amplitude from
                                 // vibrationLevel (30 for Normal) for 10 ms.
                                 if (getCurrentType() == AttrKnobType.Segment && vibrationLevel != VibrationLevel.Off) {
                                     val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                     v.vibrate(VibrationEffect.createOneShot(vibrationDuration, vibrationLevel.amplitude))
                                 }
                             }
                         }

                     }
                } else {
                    Log.i("KNOB", "NO layer drawable")
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Clears the tracker first, so that no later move can use the finished drag.
                dragTracker = null
                // Applies a level that the last throttled move left unapplied.
                pendingResult?.let { result ->
                    indicator?.let { ind ->
                        ind.mutate()
                        ind.level = result.first
                        knobValue.set(result.second)
                        broadcastValue(result)
                    }
                }
                pendingResult = null
                // Clears the view background, which removes the pressed background set on touch
                // down.
                background = null
                return true
            }
            // A cancelled gesture drops any pending change instead of applying it.
            MotionEvent.ACTION_CANCEL -> {
                dragTracker = null
                pendingResult = null
                background = null
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    enum class VibrationLevel(val amplitude: Int) {
        Off(0),
        Weakest(10),
        Weak(20),
        Normal(30),
        Strong(40),
        Strongest(50);

        companion object {
            /**
             * Clamps the index, so negative indexes give Off and anything above 5 gives Strongest.
             */
            fun fromIndex(index: Int): VibrationLevel {
                if (index < 0)
                    return Off
                if (index > 5)
                    return Strongest
                return values()[index]
            }
        }
    }

    private fun findTypeByAttr(attr: Int): AttrKnobType? {
        return AttrKnobType.values().find { attr == it.attr }
    }

}
