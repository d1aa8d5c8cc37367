/*
 * A vertical slider that moves a thumb and its shadow along a track and keeps sliderValue between
 * minSliderValue and valueScale. onMeasure sizes both images from XML ratios and derives the track
 * bounds; until it runs, the thumb stays hidden and the track fields are zero. A down event on the
 * thumb arms dragging. Later move and up events set the thumb's y, convert it to a value and
 * broadcast the formatted display text. A second down within the double-tap timeout while armed
 * resets the value to 0.5 instead.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ObservableFloat

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixbevik.spark.R

class Slider(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

	companion object {}

	private lateinit var thumbImage: AppCompatImageView
	private lateinit var thumbShadowImage: AppCompatImageView
	private var lastTouchTime: Long = 0
	private var armed: Boolean = false
	private var lastTapTime: Long = 0
	private var thumbResId = 0
	private var thumbShadowResId = 0
	private var trackLength = 0f
	private var trackTop = 0f
	private var trackBottom = 0f
	private var thumbHalfHeight = 0f
	private var minSliderValue = 0f
	private var valueScale = 1f
	private var displayMax = 10f
	private var displayMin = -10f
	private var heightRatio = 0f
	private var thumbWidthRatio = 0f
	private var thumbAspectRatio = 0f
	private var shadowAspectRatio = 0f
	var sliderValue: ObservableFloat = ObservableFloat(0f)
	private val defaultValue = 0.5f
	private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout()
	private val dragIntervalMs = 20L

	/**
	 * Clamps into [minSliderValue, valueScale] before storing. With the defaults 0 and 1, 1.3
	 * becomes 1 and -0.2 becomes 0. Unlike a drag, it sends no broadcast.
	 */
	fun setSliderValue(value: Float) {
		val clamped = if (value >= valueScale) {
			valueScale
		} else if (value <= minSliderValue) {
			minSliderValue
		} else {
			value
		}
		sliderValue.set(clamped)
		updateThumbPosition()
	}

	init {
		init(context, attrs)
	}

	private fun init(context: Context, attrs: AttributeSet?) {
		if (attrs != null) {
			val a = context.obtainStyledAttributes(attrs, R.styleable.Slider, 0, 0)
			thumbResId = a.getResourceId(R.styleable.Slider_thumbImage, 0)
			thumbShadowResId = a.getResourceId(R.styleable.Slider_thumbShadowImage, 0)
			valueScale = a.getFloat(R.styleable.Slider_valueScale, valueScale)
			minSliderValue = a.getFloat(R.styleable.Slider_minValue, minSliderValue)
			displayMax = a.getFloat(R.styleable.Slider_displayMax, displayMax)
			displayMin = a.getFloat(R.styleable.Slider_displayMin, displayMin)
			// The initial value defaults to minSliderValue and is stored without clamping.
			sliderValue.set(a.getFloat(R.styleable.Slider_initialValue, minSliderValue))
			heightRatio = a.getFloat(R.styleable.Slider_heightRatio, heightRatio)
			thumbWidthRatio = a.getFloat(R.styleable.Slider_thumbWidthRatio, thumbWidthRatio)
			thumbAspectRatio = a.getFloat(R.styleable.Slider_thumbAspectRatio, thumbAspectRatio)
			shadowAspectRatio = a.getFloat(R.styleable.Slider_shadowAspectRatio, shadowAspectRatio)
			a.recycle()
		}

		thumbImage = AppCompatImageView(context).apply {
			setImageResource(thumbResId)
			visibility = View.GONE
		}
		thumbShadowImage = AppCompatImageView(context).apply {
			setImageResource(thumbShadowResId)
			visibility = View.GONE
		}
		// The shadow is added first so the thumb draws on top of it.
		addView(thumbShadowImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
		addView(thumbImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
	}

	private fun updateValueFromY(y: Float) {
		// The top of the track maps to valueScale and the bottom to 0. With trackTop 10,
		// trackLength 100 and valueScale 1, y 35 gives (1 - 0.25) × 1 = 0.75.
		val value = (1 - (y - trackTop) / trackLength) * valueScale
		sliderValue.set(value)
	}

	private fun isTouchInside(parentView: View, targetView: View, touchYInParent: Int): Boolean {
		val targetLocation = IntArray(2).apply { targetView.getLocationOnScreen(this) }
		val parentLocation = IntArray(2).apply { parentView.getLocationOnScreen(this) }
		// Shifts the parent-local touch y into screen coordinates to compare it with the target's
		// on-screen top; the range excludes the bottom edge.
		val absoluteY = parentLocation[1] + touchYInParent
		return absoluteY in targetLocation[1] until (targetLocation[1] + targetView.height)
	}

	private fun broadcastValueChanged() {
		val context = context ?: return
		// Receivers listen for the local action "sliderValueChanged" and read the label from the
		// "keyDisplayText" extra.
		Intent("sliderValueChanged").apply {
			putExtra("keyDisplayText", displayText)
			LocalBroadcastManager.getInstance(context).sendBroadcast(this)
		}
	}

	private fun updateThumbPosition() {
		val relPos = sliderValue.get() / valueScale
		// This is the inverse of updateValueFromY: 0.75 puts the thumb centre at 10 + 100 × 0.25 =
		// 35, and subtracting thumbHalfHeight gives the thumb's top.
		val translation = trackTop + (trackLength * (1 - relPos) - thumbHalfHeight)
		thumbImage.y = translation
		thumbShadowImage.y = translation
	}

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		val motionEvent = event ?: return false
		val eventTime = motionEvent.eventTime
		when (motionEvent.action) {
			MotionEvent.ACTION_DOWN -> {
				lastTouchTime = eventTime
				val nowMs = System.currentTimeMillis()
				// armed stays true after a drag, so any down within the timeout of the last
				// recorded tap resets the value, not only a down on the thumb.
				if (armed && nowMs - lastTapTime <= doubleTapTimeout) {
					setSliderValue(defaultValue)
					broadcastValueChanged()
					armed = false
					lastTapTime = nowMs
					return true
				}
				// A down outside the thumb returns false, so the gesture is not consumed and its
				// later events do not reach this view.
				if (isTouchInside(this, thumbImage, motionEvent.y.toInt())) {
					armed = true
					lastTapTime = nowMs
					return true
				}
				return false
			}
			MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
				if (!armed) return false
				// Updates are thinned to at most one per 20 ms; events in between are still
				// consumed but ignored.
				if (eventTime - lastTouchTime > dragIntervalMs) {
					lastTouchTime = eventTime
					// Clamping y to the track keeps a dragged value within 0..valueScale.
					val yClamped = when {
						motionEvent.y <= trackTop -> trackTop
						motionEvent.y >= trackBottom -> trackBottom
						else -> motionEvent.y
					}
					val translation = yClamped - thumbHalfHeight
					thumbImage.y = translation
					thumbShadowImage.y = translation
					updateValueFromY(yClamped)
					broadcastValueChanged()
				}
				return true
			}
			else -> return false
		}
	}

	private val displayText: String
		get() {
			val relPos = sliderValue.get() / valueScale
			val rangeSpan = displayMax - displayMin
			// Maps the value linearly onto displayMin..displayMax. With the defaults -10 and 10,
			// 0.75 of valueScale shows 20 × 0.75 - 10, formatted as "5.0".
			val displayValue = rangeSpan * relPos + displayMin
			return String.format("%.1f", displayValue)
		}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		val parentWidth = measuredWidth
		val parentHeight = measuredHeight
		// For example, width 100, thumbWidthRatio 0.6 and thumbAspectRatio 2 give a 60 × 30 thumb
		// and a thumbHalfHeight of 15.
		val shadowHeight = (parentWidth / shadowAspectRatio).toInt()
		val thumbW = (parentWidth * thumbWidthRatio).toInt()
		val thumbH = (thumbW / thumbAspectRatio).toInt()

		thumbShadowImage.layoutParams.apply {
			width = parentWidth
			height = shadowHeight
			thumbShadowImage.layoutParams = this
		}

		thumbImage.layoutParams.apply {
			width = thumbW
			height = thumbH
			thumbImage.layoutParams = this
		}

		trackLength = parentHeight * heightRatio
		thumbHalfHeight = thumbH / 2f
		val margins = (layoutParams as? ViewGroup.MarginLayoutParams)
		// The track starts half a thumb below the top margin, so at the maximum value the thumb's
		// top edge sits on the margin.
		trackTop = (margins?.topMargin ?: 0).toFloat() + thumbHalfHeight
		trackBottom = trackTop + trackLength

		thumbImage.x = (parentWidth - thumbW) / 2f
		// The images become visible only once their sizes and the track bounds are known.
		thumbImage.visibility = View.VISIBLE
		thumbShadowImage.x = 0 / 2f
		thumbShadowImage.visibility = View.VISIBLE
		updateThumbPosition()
	}
}
