package app.knob

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import com.ixbevik.spark.core.ui.compose.components.knob.DisplayFormat
import com.ixbevik.spark.core.ui.compose.components.knob.KnobType
import kotlin.math.abs

/**
 * value is a 0..1 fraction. scaledValue maps it onto max - min without adding min, e.g. 0.25 with
 * the defaults gives 2500.
 */
class KnobState(initialValue: Float = 0f, private val min: Int = 0, private val max: Int = 10_000) {
	private val value = mutableStateOf(initialValue)
	private val active = mutableStateOf(false)
	private val changed = mutableStateOf(false)
	private val label = mutableStateOf("")
	private val dragging = mutableStateOf(false)
	private val scaledValue = derivedStateOf { (getValue() * (max - min)).toInt() }

	fun formatValue(
		format: DisplayFormat,
		min: Float,
		max: Float,
		knobType: KnobType,
		segmentTextList: List<String>?,
		segmentValueList: List<String>?,
	): String {
		// Find the index of the nearest segment value
		if (knobType == KnobType.Segment && !segmentTextList.isNullOrEmpty() && !segmentValueList.isNullOrEmpty()) {
			// Define variables
			var closestIndex = 0
			// Starting at 1 means a segment value must lie less than 1 away to win. If none does,
			// index 0 is used.
			var minDistance = 1f


			// Loop through the segment values, and compare its distance to the
			// float value
			segmentValueList.forEachIndexed { i, segmentValueString ->
				// Calc distance
				val distance = abs(getValue() - segmentValueString.toFloat())

				// Assert the min distance
				if (distance < minDistance) {
					// Strict < keeps the first of two equally close segments. Each string goes
					// through toFloat, which throws on non-numeric text.
					minDistance = distance
					closestIndex = i
				}
			}

			// Check if the index exists
			if (closestIndex < segmentTextList.size) {
				// Return the right value
				return segmentTextList[closestIndex]
			}
		}
		// Format the value
		return format.format(getValue(), msMin = min, msMax = max)
	}

	fun isActive(): Boolean = active.value

	fun getValue(): Float = value.value

	fun isChanged(): Boolean = changed.value

	fun setActive(isActive: Boolean) {
		active.value = isActive
	}

	fun setDragging(isDragging: Boolean) {
		dragging.value = isDragging
	}

	fun setChanged(isLocallyChanged: Boolean) {
		changed.value = isLocallyChanged
	}

	/**
	 * No clamping here; only onDrag keeps the value within 0..1.
	 */
	fun setValue(newValue: Float) {
		value.value = newValue
	}

	/**
	 * Each pixel moves the value by 0.005, negated so dragging up raises it: -200 px spans the
	 * whole 0..1 range. Segmented knobs then snap to the nearest segment value.
	 */
	fun onDrag(
		dragAmount: Float,
		sensitivity: Float,
		knobType: KnobType,
		segmentTextList: List<String>?,
		segmentValueList: List<String>?,
	) {
		// Grab the delta
		val delta = -dragAmount * 0.005f

		// Find the new value
		var newValue = (getValue() + delta).coerceIn(0f, 1f)

		// Check if its a segmented knob
		if (knobType == KnobType.Segment && !segmentValueList.isNullOrEmpty() && !segmentTextList.isNullOrEmpty()) {
			// Round to the nearest segment value
			var closestValue = newValue
			var minDistance = 1f

			// Loop through the segment values, and compare its distance to the
			// float value
			for (equidistantValueString in segmentValueList) {
				// Convert the string
				val equidistantValue = equidistantValueString.toFloat()

				// Calc distance
				val distance = abs(newValue - equidistantValue)

				// Assert the min distance
				if (distance < minDistance) {
					minDistance = distance
					closestValue = equidistantValue
				}
			}

			// Snap to the segment only if it differs from the current value
			if (closestValue != getValue()) {
				// Assert that it was changed
				setChanged(true)

				newValue = closestValue
			}
		} else {
			// Check if the value is different
			if (getValue() != newValue) {
				// Assert that it was changed
				setChanged(true)
			}
		}

		// Update the value locally
		setValue(newValue)
	}
}
