package com.ixbevik.controls

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ui.UserInfo
import kotlin.math.atan2

/**
 * Represents a slider that allows choosing a value with a touch-dragging motion in a circular area.
 *
 * Similar to rotary knobs in audio hardware.
 */

class CircularSlider : View {

    /**
     *  Specifies the spin mode of the slider.
     */
    enum class RotateMode {
        Normal,
        Infinite
    }

    // region Public properties.

    /**
     * The minimum value for the slider.
     */
    var minValue: Float = 0.0f
        set(min) {
            if (field == min) return
            field = min
        }

    /**
     * The maximum value for the slider.
     */
    var maxValue: Float = 1.0f
        set(max) {
            if (field == max) return
            field = max
        }

    /**
     * The minimum angle (in degrees) for the slider.
     */
    var minAngle = 0.0f
        set(angle) {
            if (field == angle) return
            field = angle
        }

    /**
     * The maximum angle (in degrees) for the slider.
     */
    var maxAngle = 360.0f
        set(angle) {
            if (field == angle) return
            field = angle
        }

    /**
     * Adjusts the current value of the slider, clamping it to be between minimum and maximum values.
     */
    var value: Float = 0.0f
        set(newValue) {
          // A repeated assignment of the stored value returns here, so it neither moves the
          // rotation nor notifies the delegate.
          if (field == newValue) return

          // Out-of-range input is pinned to the nearest bound. For example, with bounds 0..1, 1.3
          // becomes 1.
          var innerValue = newValue
          if (innerValue > maxValue) {
            innerValue = maxValue
          } else if (innerValue < minValue) {
              innerValue = minValue
          }

          field = innerValue

          // Only Normal mode ties rotation to the value. In Infinite mode the touch handler sets
          // rotation from the finger instead. The update is posted, so rotation changes after this
          // setter returns.
          if (this.rotationMode === RotateMode.Normal) MainScope().launch {
              rotation = valueToAngle(this@CircularSlider.value)
          }
          // This fires whenever the raw input differs from the stored value, even if clamping
          // leaves the value unchanged.
          delegate?.onValueChanged(this.value)
        }

    /**
     * Specifies whether the slider should spin in normal mode or infinite mode.
     */
    var rotationMode: RotateMode = RotateMode.Normal

    /**
     * Object that implements the UserInfo protocol. This object is notified whenever the slider's value changes.
     */
    var delegate: UserInfo? = null

    var lastTouchFromAngle = 0.0f
    // endregion

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val typeArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CircularSlider, defStyle, 0)

        this.minValue = typeArray.getFloat(R.styleable.CircularSlider_minValue, 0.0f)
        this.maxValue = typeArray.getFloat(R.styleable.CircularSlider_maxValue, 1.0f)
        this.minAngle = typeArray.getFloat(R.styleable.CircularSlider_minAngle, 0.0f)
        this.maxAngle = typeArray.getFloat(R.styleable.CircularSlider_maxAngle, 360.0f)
        // The value is read after the bounds so that it is clamped against the bounds from the
        // layout attributes.
        this.value = typeArray.getFloat(R.styleable.CircularSlider_value, 0.0f)
        val mode = typeArray.getInteger(R.styleable.CircularSlider_rotationMode, 0)
        typeArray.recycle()

        // The mode is set last, so the value assignment above runs under the default Normal mode.
        this.rotationMode = mode.modeFromOrdinal()
    }

    // region Utility functions.

    /**
     * Converts a value within the min-max range into an angle within the minAngle-maxAngle range.
     */
    @Suppress("LocalVariableName")
    private fun valueToAngle(value: Float): Float {
        // This is a linear map. With values 0..1 and angles 0..360, a value of 0.25 gives 90
        // degrees.
        val _in = (value - minValue) / (maxValue - minValue)
        return _in * (this.maxAngle - this.minAngle) + this.minAngle
    }

    /**
     * Converts a value within the minAngle-maxAngle range into a value within the min-max range.
     */
    @Suppress("LocalVariableName")
    private fun angleToValue(angle: Float): Float {
        val _in = (angle - minAngle) / (maxAngle - minAngle)
        return _in * (this.maxValue - this.minValue) + this.minValue
    }

    /**
     * Converts a 2D vector into an angle (in degrees).
     */
    private fun vectorToAngle(vector: PointF): Float {
        // Screen y grows downward, so angles increase clockwise. atan2 returns -180..180 degrees,
        // which is mapped to 0..360: -90 becomes 270.
        return normalizeAngle(radiansToDegrees(atan2(vector.y, vector.x)))
    }

    /**
     * Converts radians to degrees.
     */
    private fun radiansToDegrees(radians: Float): Float = (radians * 180.0 / Math.PI).toFloat()

    /**
     * Normalizes the range of an angle to be within 0 and 360.
     */
    private fun normalizeAngle(angle: Float): Float {
        var result: Float = angle
        // 450 becomes 90 and -30 becomes 330. Exactly 360 is left as 360.
        if (result > 360.0f) {
            result %= 360f
        } else if (result < 0.0f) {
            result = (result % 360f + 360f)
        }
        return result
    }

    /**
     * Converts a screen location (touch point) into an angle expressed in degrees, relative to the view's center.
     */
    private fun touchToAngle(event: MotionEvent?): Float {
        val touchPoint = PointF(
            (event?.x ?: 0.0f) - (0.5f * width),
            (event?.y ?: 0.0f) - (0.5f * height)
        )
        // Touch coordinates are local to the rotated view. Adding the rotation keeps the angle
        // fixed relative to the screen. A null event is measured as the top-left corner.
        return normalizeAngle(vectorToAngle(touchPoint) + rotation)
    }

    private var rotationOffset = 0.0f

    /**
     * Unknown ordinals fall back to Normal.
     */
    private fun Int.modeFromOrdinal(): RotateMode = when (this) {
        RotateMode.Normal.ordinal -> RotateMode.Normal
        RotateMode.Infinite.ordinal -> RotateMode.Infinite

        else -> RotateMode.Normal
    }

    // endregion

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val angle = touchToAngle(event)

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Records the gap between the finger and the current rotation so that Infinite
                // mode keeps that gap while dragging.
                rotationOffset = angle - rotation
                lastTouchFromAngle = angle
                isSelected = true
            }

            MotionEvent.ACTION_MOVE -> {
                var diff = angle - lastTouchFromAngle
                // This keeps each step within -180..180 across the 0/360 seam. Moving from 350 to
                // 10 gives +20, not -340.
                if (diff > 180.0f) {
                    diff -= 360.0f
                } else if (diff < -180.0f) {
                    diff += 360.0f
                }
                lastTouchFromAngle = angle

                // The step is applied in angle space and then mapped back. The value setter clamps
                // it, so dragging past an end stays at the bound.
                val angleValue = valueToAngle(value)
                val echangedAngle = angleValue + diff
                val newValue = angleToValue(echangedAngle)

                value = newValue

                if (this.rotationMode === RotateMode.Infinite) {
                    MainScope().launch {
                        rotation = angle - rotationOffset
                    }
                }

                isSelected = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isSelected = false
            }
        }

        val scrollView = delegate?.scrollView()
        // While the knob is selected, the parent scroll view stops intercepting touches.
        scrollView?.shouldStopInterceptingTouchEvent = isSelected
        return true
    }
}
