package app.preset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.PresetChain
import app.model.SignalPathList
import storage.DevicePreferenceStorage
import com.ixbevik.spark.ble.JamUpDeviceFinder
import kotlin.math.round

class GainCompensateViewModel(
    private val deviceFinder: JamUpDeviceFinder,
    private val devicePreferenceStorage: DevicePreferenceStorage,
    private val multiSigPathModel: SignalPathList,
) : ViewModel(), GainCompensateControls {
    companion object {}

    override val enabledState = MutableLiveData(true)
    override val gainState = MutableLiveData<Float?>(sigPathModel.extraGain)

    /** Parameter index of the gain, written in setGain. */
    private val dspParamIndex = 3

    private val sigPathIndex: Int
        get() = multiSigPathModel.selectedIndex

    private val sigPathModel: PresetChain
        get() = multiSigPathModel.selected

    init {
        deviceFinder.currentJamUpDevice?.also {
            // The state is the block's on/off status on the device, which setEnabled writes. With
            // no connected device the initial true is kept.
            enabledState.setValue(it.getDspBlockStatus("GainCompensate", sigPathIndex) == 1)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        enabledState.setValue(enabled)

        deviceFinder.currentJamUpDevice?.also { device ->
            val currentPresetSlotStates = device.currentPresetSlotStates

            // The status is written to every slot's signal chain, not just the selected one.
            currentPresetSlotStates.forEach { slot ->
                val index = slot.dordaZoIndex
                device.setDspBlockStatus("GainCompensate", if (enabled) 1.toByte()
                else 0.toByte(), index)
            }
        }
    }

    // Upper half of the slider maps linearly up to 12 dB, lower half follows a curve down to -36 dB
    override fun sliderToDecibels(slider: Float): Int =
        round(if (slider >= 0.5f) (slider - 0.5f) / 0.5f * 12.0f else -(1.0f - (slider / 0.5f).let { x ->
            2.1152706f * x - 1.8343599f * x * x + 0.9410628f * x * x * x - 0.2210745f * x * x * x * x
        }) * 36.0f).toInt()

    override fun setGain(gain: Float) {
        val current = gainState.value

        // An exact float compare. An unchanged gain skips both the device write and the preset
        // volume update.
        if (current == gain)
            return

        gainState.setValue(gain)

        val device = deviceFinder.currentJamUpDevice

        // With no connected device only the stored preset volume changes.
        device?.setDspParameter("GainCompensate", dspParamIndex, gain, sigPathIndex)
        sigPathModel.setPresetVolume(gain)
    }
}
