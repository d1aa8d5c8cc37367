/*
 * Backs the looper mixer controls. It maps a raw slider range of 1 to 100 linearly onto a
 * LooperPlayer master gain of 0.2 to 1.7, and maps gain back for display. Looper channel volume is
 * kept as an integer percent in LiveData at once, while the hardware write, as a 0 to 1 fraction,
 * goes through a debouncer. Music volume calls go straight to the LooperSource. start must run
 * before the LiveData holders carry values, since it seeds master gain and drum mute from the
 * player and keeps looper volume in step with the hardware.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.looper2.LooperControlViewModel
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.looper.LooperPlayer
import com.ixbevik.spark.utilities.Debouncer
import kotlinx.coroutines.launch

/**
 * VIEW MODEL IMPL FOR LOOPER VOLUME AND VALUE
 */

class LooperMixerViewModelImpl(
    private val hardwareLooperSource: LooperSource
): ViewModel(), LooperControlViewModel {

    private val volumeData = MutableLiveData<Int>()
    private val gainData = MutableLiveData<Int>()
    private val drumMutedData = MutableLiveData<Boolean>()
    /**
     * Only the hardware write in setLooperVolume goes through this, so quick slider moves update
     * the UI each time but send fewer writes.
     */
    private val debouncer = Debouncer(viewModelScope, 50)

    private val minGain = 0.2f
    private val maxGain = 1.7f
    private val minRaw  = 1f
    private val maxRaw  = 100f

    /**
     * Linear map, for example raw 50 gives 0.2 + (49 / 99) × 1.5 ≈ 0.942; raw 1 gives 0.2 and raw
     * 100 gives 1.7.
     */
    private fun toGain(raw: Int) =
        minGain + ((raw - minRaw) / (maxRaw - minRaw)) * (maxGain - minGain)

    /**
     * Inverse of toGain; toInt truncates, so float error can land one below the expected raw
     * value.
     */
    private fun toRaw(gain: Float) =
        (minRaw + ((gain - minGain) / (maxGain - minGain)) * (maxRaw - minRaw)).toInt()

    override fun setMasterVolume(value: Int) {
        // Clamping bounds the gain but not the raw value; raw 0 maps to about 0.185, which is
        // raised to 0.2, while gainData still stores 0.
        val gain = toGain(value).coerceIn(minGain, maxGain)
        LooperPlayer.masterVolume = gain
        gainData.value = value
    }

    /**
     * Returns 1, the raw value for minGain; getMaxMasterVolume returns 100.
     */
    override fun getMinMasterVolume() = toRaw(minGain)

    override fun getMaxMasterVolume(): Int {
        return toRaw(maxGain)
    }

    override fun getMaxMusicVolume(): Int {
        return hardwareLooperSource.getMaxMusicVolume()
    }

    override fun getDrumMutedState(): MutableLiveData<Boolean> {
        return drumMutedData
    }

    override fun getMasterVolume(): MutableLiveData<Int> {
        return gainData
    }

    override fun getMusicVolume(): Int {
        return hardwareLooperSource.getMusicVolume()
    }

    override fun getLooperVolume(): MutableLiveData<Int> {
        return volumeData
    }

    override fun getMinMusicVolume(): Int {
        return hardwareLooperSource.getMinMusicVolume()
    }

    override fun setDrumMuted(muted: Boolean) {
        drumMutedData.value = muted
    }

    override fun setLooperVolume(volume: Int) {
        volumeData.value = volume
        debouncer.debounce{ setHardwareVolume(volume) }
    }

    // Finally apply to audio — debounced
    private fun setHardwareVolume(raw: Int){
        // Converts percent to a fraction, so 75 becomes 0.75.
        hardwareLooperSource.setLooperChannelVolume(raw / 100f)
    }

    override fun lowerMusicVolume() {
        hardwareLooperSource.lowerMusicVolume()
    }

    override fun raiseMusicVolume() {
        hardwareLooperSource.raiseMusicVolume()
    }

    override fun start() {

        viewModelScope.launch {
            hardwareLooperSource.getLooperChannelVolume()
                .collect {
                    // Hardware fraction back to percent, truncated, so 0.505 becomes 50.
                    volumeData.value = (it * 100).toInt()
                }
        }

        val helper = LooperPlayer.PlaybackHelper
        // Master gain is read from the player and shown as raw, so the slider matches the current
        // output level.
        gainData.value = toRaw(helper.masterVolume)
        drumMutedData.value = helper.isDrumMuted()
    }
}
