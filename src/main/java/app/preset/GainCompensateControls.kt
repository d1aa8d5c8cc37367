package app.preset

import androidx.lifecycle.MutableLiveData

/**
 * The gain-compensation knob's model as its dialog sees it: the on/off state and the gain, and the
 * calls that change them on the amp.
 */
interface GainCompensateControls {
    val enabledState: MutableLiveData<Boolean>
    val gainState: MutableLiveData<Float?>

    fun setEnabled(enabled: Boolean)

    fun setGain(gain: Float)

    /** The knob's position (0 to 1) as the decibels it gives. */
    fun sliderToDecibels(slider: Float): Int
}
