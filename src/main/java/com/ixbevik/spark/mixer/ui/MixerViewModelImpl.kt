/*
 * Mirrors the current device's mixer state into LiveData: channel volumes, pans, mutes, links,
 * input signal states and impedance picker selections. Every read asks
 * deviceFinder.getCurrentJamUpDevice() again and falls back to 0f, false or no update when no
 * device is present. The read methods (resetMixer, clearError, refreshMixer, disconnectDevice,
 * reconnectDevice) assign with setValue, so they must run on the main thread. The set methods
 * write to the device and post the new value, in most cases only after the device returns true.
 * setImpedance takes the cable types of inputs 1 and 2 from the states that reconnectDevice
 * stores, so reconnectDevice should run first.
 */
package com.ixbevik.spark.mixer.ui

import logging.Logger
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.mixer.ui.MixerController
import app.mixer.ui.toMixerVolumeType
import com.ixbevik.spark.ble.ImpedanceMode
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SignalInputState
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.mixer.model.ImpedancePickerType
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ThrottlerWithFinal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every MixerController call is served from private LiveData fields plus direct calls on the
 * device returned by deviceFinder; no other state is cached.
 */
internal class MixerViewModelImpl(
    override val deviceFinder: JamUpDeviceFinder,
) : ViewModel(), MixerController {

    companion object {}

    /**
     * Holds the name of the last scheduled volume analytics event. It is set inside the launched
     * coroutine and never cleared, so the same name twice in a row is logged only once.
     */
    private var lastVolumeEvent: String? = null
    /**
     * The pending delayed analytics job; a different event name cancels it before its 5 seconds
     * have passed.
     */
    private var volumeEventJob: Job? = null

    /**
     * Each observe method returns one private field, and the pairing goes by field, not by method
     * name. For example, this one returns input2Pan, which refreshMixer and setVolumePan fill with
     * the pan of input 2.
     */
    override fun observeMasterVolume(): MutableLiveData<Float> {
        return input2Pan
    }

    override fun observeConnectionState(): MutableLiveData<SignalInputState> {
        return input2State
    }

    override fun observeInput34Link(): MutableLiveData<Boolean> {
        return input34Link
    }

    override fun observeSparkType(): MutableLiveData<ImpedancePickerType?> {
        return input3Impedance
    }

    override fun observeInputPan(): MutableLiveData<Float> {
        return input3Pan
    }

    override fun observeInputPlugged(): MutableLiveData<Float> {
        return input3Volume
    }

    override fun observeIsConnected(): MutableLiveData<ImpedancePickerType?> {
        return input4Impedance
    }

    override fun observeMusicVolume(): MutableLiveData<Float> {
        return input4Pan
    }

    override fun observeInput2Volume(): MutableLiveData<Float> {
        return input4Volume
    }

    override fun observeInput1Impedance(): MutableLiveData<Boolean> {
        return lineOutLink
    }

    override fun observeOutputVolume(): MutableLiveData<ImpedancePickerType?> {
        return input2Impedance
    }

    override fun observeLineOutLink(): MutableLiveData<Boolean> {
        return lineOutMute
    }

    override fun observeMixerUiState(): MutableLiveData<Float> {
        return lineOutVolume
    }

    override fun observePresetChanges(): MutableLiveData<Float> {
        return musicVolume
    }

    override fun observeInputVolumes(): MutableLiveData<Float> {
        return masterVolume
    }

    override fun observeInputCableType(): MutableLiveData<Boolean> {
        return input1Plugged
    }

    override fun observeLineOutMuted(): MutableLiveData<Float> {
        return input2Volume
    }

    override fun observeDeviceName(): MutableLiveData<SignalInputState> {
        return input1State
    }

    override fun observeReadyState(): MutableLiveData<Float> {
        return input1Volume
    }

    /**
     * Returns the same LiveData as observeReadyState, so both observers see every input1Volume
     * update.
     */
    override fun observeInput1Volume(): MutableLiveData<Float> = input1Volume

    override fun observeFirmwareVersion(): MutableLiveData<Float> {
        return input1Pan
    }

    override fun observeError(): MutableLiveData<ImpedancePickerType?> {
        return input1Impedance
    }

    /**
     * The volume fields hold the device volume multiplied by volumeScale, so a device value of
     * 0.5f appears here as 50f.
     */
    private val musicVolume = MutableLiveData<Float>()
    private val input1Volume = MutableLiveData<Float>()
    private val input2Volume = MutableLiveData<Float>()
    private val input3Volume = MutableLiveData<Float>()
    private val input4Volume = MutableLiveData<Float>()
    private val masterVolume = MutableLiveData<Float>()
    private val lineOutVolume = MutableLiveData<Float>()
    private val lineOutMute = MutableLiveData<Boolean>()

    /**
     * An impedance field is set to null when reconnectDevice finds no picker type matching the
     * mode the device reports.
     */
    private val input1Impedance = MutableLiveData<ImpedancePickerType?>()
    private val input2Impedance = MutableLiveData<ImpedancePickerType?>()
    private val input3Impedance = MutableLiveData<ImpedancePickerType?>()
    private val input4Impedance = MutableLiveData<ImpedancePickerType?>()
    /**
     * These fields keep the latest SignalInputState of inputs 1 and 2; setImpedance reads
     * cableType from them to choose the channel it writes.
     */
    private val input1State = MutableLiveData<SignalInputState>()
    private val input2State = MutableLiveData<SignalInputState>()

    private val input1Plugged = MutableLiveData<Boolean>()
    private val input34Link = MutableLiveData<Boolean>()
    private val lineOutLink = MutableLiveData<Boolean>()
    /**
     * Pan fields hold the device's pan value unscaled, or 0f when no device is present.
     */
    private val input1Pan = MutableLiveData<Float>()
    private val input2Pan = MutableLiveData<Float>()
    private val input3Pan = MutableLiveData<Float>()
    private val input4Pan = MutableLiveData<Float>()

    /**
     * Only setLineOutLinked writes this flag.
     */
    private val loading = MutableLiveData<Boolean>()

    /**
     * Conversion factor between UI volume and device volume: setMixerVolume divides by it, and
     * every volume read multiplies by it.
     */
    private val volumeScale = 100f

    /**
     * Only setMixerVolume uses the throttler for device writes; it runs in viewModelScope.
     */
    private val throttler = ThrottlerWithFinal(viewModelScope)

    override fun isLoading(): MutableLiveData<Boolean> = loading

    /**
     * Cancels any throttled volume write that is still pending, so none reaches the device after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        throttler.cancelPending()
    }

    /**
     * Reads the line-out mute flag into lineOutMute, or false with no device; uses setValue, so it
     * must be called on the main thread.
     */
    override fun resetMixer() {
        observeLineOutLink().value =
            this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                ?.getInOutChannelMute(SparkSysInfo.InOutChannel.OUTPUT_CHANNEL_LINEOUT) ?: false
    }

    /**
     * Reads the CH4 link flag (input 3/4 linking) and the line-out link flag. Each field is
     * assigned only when the device returns non-null, so without a device or a reported value the
     * previous value stays.
     */
    override fun clearError() {
        this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()?.also {
            val isInput34Chain = it.getInOutChannelLink(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH4)
            if (isInput34Chain != null) {
                observeInput34Link().value = isInput34Chain
            }
        }
        this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()?.also {
            val isLineOutMute = it.getInOutChannelLink(SparkSysInfo.InOutChannel.OUTPUT_CHANNEL_LINEOUT)
            if (isLineOutMute != null) {
                observeInput1Impedance().value = isLineOutMute
            }
        }
    }

    /**
     * Loads the pans of inputs 1 to 4, looking the device up for each channel. If the device
     * disappears partway through, the later channels receive 0f.
     */
    override fun refreshMixer() {
        observeFirmwareVersion().value =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.getInOutChannelPan(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH1) ?: 0f
        observeMasterVolume().value =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.getInOutChannelPan(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_1_4) ?: 0f
        observeInputPan().value =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.getInOutChannelPan(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH3) ?: 0f
        observeMusicVolume().value =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.getInOutChannelPan(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH4) ?: 0f
    }

    /**
     * Loads the seven channel volumes scaled for the UI. For example, a device value of 0.25f
     * gives 25f, and no device gives 0f for every channel.
     */
    override fun disconnectDevice() {
        observePresetChanges().value =
            (this.deviceFinder.getCurrentJamUpDevice()
                ?.getChannelVolume(MixerVolumeType.Music.toInOutChannel()) ?: 0f) * volumeScale
        observeReadyState().value =
            (this.deviceFinder.getCurrentJamUpDevice()?.getChannelVolume(MixerVolumeType.Input1.toInOutChannel()) ?: 0f) * volumeScale
        observeLineOutMuted().value =
            (this.deviceFinder.getCurrentJamUpDevice()?.getChannelVolume(MixerVolumeType.Input2.toInOutChannel()) ?: 0f) * volumeScale
        observeInputPlugged().value =
            (this.deviceFinder.getCurrentJamUpDevice()?.getChannelVolume(MixerVolumeType.Input3.toInOutChannel()) ?: 0f) * volumeScale
        observeInput2Volume().value =
            (this.deviceFinder.getCurrentJamUpDevice()?.getChannelVolume(MixerVolumeType.Input4.toInOutChannel()) ?: 0f) * volumeScale
        observeInputVolumes().value =
            (this.deviceFinder.getCurrentJamUpDevice()?.getChannelVolume(MixerVolumeType.Master.toInOutChannel()) ?: 0f) * volumeScale
        observeMixerUiState().value =
            (this.deviceFinder.getCurrentJamUpDevice()?.getChannelVolume(MixerVolumeType.LineOut.toInOutChannel()) ?: 0f) * volumeScale
    }

    /**
     * Works in two passes. It first reads signal states to learn the cable types of inputs 1 and
     * 2, then asks for impedance modes on the channels that toInOutChannel derives from those
     * cable types.
     */
    override fun reconnectDevice() {
        val signalInputStates =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.getSignalInputStates(
                    listOf(
                        MixerVolumeType.Input1.toInOutChannel(),
                        MixerVolumeType.Input2.toInOutChannel(),
                        MixerVolumeType.Input3.toInOutChannel(),
                        MixerVolumeType.Input4.toInOutChannel(),
                    )
                )
        // Stays None when there is no device or no state is reported for the input, and the
        // impedance query then uses the None channel for that input.
        var signalInputState1 = SparkSysInfo.InputCableType.None
        var signalInputState2 = SparkSysInfo.InputCableType.None
        if (signalInputStates != null) {
            for (state in signalInputStates) {
                if (SparkSysInfo.InOutChannel.fromValue(state.inputIndex) == MixerVolumeType.Input1.toInOutChannel()) {
                    Logger.log("[MixerView] input1State == ${state.inputIndex}, ${state.cableType}, ${state.isPlugged}")
                    observeDeviceName().value = state
                    // Only a SPARK_EDGE reports a real plugged flag; for every other spark type
                    // input1Plugged is set to true.
                    observeInputCableType().value =
                        if (deviceFinder.sparkType == JamUpConst.SparkType.SPARK_EDGE) state.isPlugged else true
                    signalInputState1 = SparkSysInfo.InputCableType.fromValue(state.cableType)
                }
                if (SparkSysInfo.InOutChannel.fromValue(state.inputIndex) == MixerVolumeType.Input2.toInOutChannel()) {
                    observeConnectionState().value = state
                    Logger.log("[MixerView] input2State == ${state.inputIndex}, ${state.cableType}, ${state.isPlugged}")
                    signalInputState2 = SparkSysInfo.InputCableType.fromValue(state.cableType)
                }
            }
        }
        val impedanceModeList =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.getImpedanceModes(
                    listOf(
                        MixerVolumeType.Input1.toInOutChannel(signalInputState1),
                        MixerVolumeType.Input2.toInOutChannel(signalInputState2),
                        MixerVolumeType.Input3.toInOutChannel(),
                        MixerVolumeType.Input4.toInOutChannel(),
                    )
                )
        if (impedanceModeList != null) {
            for (data in impedanceModeList) {
                val inputIndex = SparkSysInfo.InOutChannel.fromValue(data.inputIndex)
                val mode = SparkSysInfo.ImpedanceMode.fromValue(data.mode)
                val mixerVolumeType = inputIndex.toMixerVolumeType()
                // Only inputs 1 and 2 have a cable type; inputs 3 and 4 and any other channel use
                // None.
                val cableType = when (mixerVolumeType) {
                    MixerVolumeType.Input1 -> {
                        signalInputState1
                    }

                    MixerVolumeType.Input2 -> {
                        signalInputState2
                    }

                    else -> {
                        SparkSysInfo.InputCableType.None
                    }
                }
                // Picks the first available picker type whose impedance mode equals the reported
                // mode. If none matches, the result is null and the picker field is cleared;
                // channels other than inputs 1 to 4 have no field and are skipped.
                val impedanceType =
                    getAvailableImpedanceTypes(mixerVolumeType, cableType).find {
                        it.toImpedanceMode() == mode
                    }
                // This uses setValue, so reconnectDevice must be called on the main thread,
                // including through setVolumeLinked.
                getImpedanceLiveData(mixerVolumeType)?.value = impedanceType
                Logger.log("[MixerView] channel: ${inputIndex.name}; mode: ${mode.name}, impedancePickerType: $impedanceType")
            }
        }
    }

    /**
     * The pan goes to the device first, and only a true result posts it to a pan field. Types
     * other than inputs 1 to 4 still reach the device but update no LiveData.
     */
    override fun setVolumePan(type: MixerVolumeType, volume: Float) {
        if (this.deviceFinder.getCurrentJamUpDevice()
                ?.setInOutChannelPan(type.toInOutChannel(), volume) == true
        ) {
            viewModelScope.launch {
                when (type) {
                    MixerVolumeType.Input1 -> {
                        observeFirmwareVersion().postValue(volume)
                    }

                    MixerVolumeType.Input2 -> {
                        observeMasterVolume().postValue(volume)
                    }

                    MixerVolumeType.Input3 -> {
                        observeInputPan().postValue(volume)
                    }

                    MixerVolumeType.Input4 -> {
                        observeMusicVolume().postValue(volume)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The UI value is posted at once, while the device receives volume / volumeScale through the
     * throttler, so 80f is sent as 0.8f. Fast slider moves therefore reach the device less often
     * than the UI updates.
     */
    override fun setMixerVolume(type: MixerVolumeType, volume: Float) {
        val volumeFloat = volume / volumeScale
        viewModelScope.launch {
            getVolumeLiveData(type)?.postValue(volume)
        }
        throttler.throttle {
            if (this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                    ?.setChannelVolume(type.toInOutChannel(), volumeFloat) == true
            ) {
                // The link flag is read when the throttled block runs, not when setMixerVolume was
                // called, and it selects the event name.
                val isInput34Chain = observeInput34Link().value ?: false
                logVolumeEventAfter5Secs(type.toEventLoggingName(isInput34Chain))
            }
        }
    }

    /**
     * Updates only the UI LiveData, not the device, converting a device-scale value to UI scale:
     * 0.6f is posted as 60f. LineOut has no volume field, so it is dropped.
     */
    override fun setChannelVolume(
        channel: SparkSysInfo.InOutChannel,
        volume: Float
    ) {
        val mixerVolumeType = channel.toMixerVolumeType()
        viewModelScope.launch {
            getVolumeLiveData(mixerVolumeType)?.postValue(volume * volumeScale)
        }
    }

    /**
     * Only LineOut is handled; any other type does nothing. The mute value is posted to
     * lineOutMute only after the device accepts it.
     */
    override fun setVolumeMuted(type: MixerVolumeType, isMuted: Boolean) {
        when(type) {
            MixerVolumeType.LineOut -> {
                if (this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                        ?.setInOutChannelMute(SparkSysInfo.InOutChannel.OUTPUT_CHANNEL_LINEOUT, isMuted) == true
                ) {
                    viewModelScope.launch {
                        when (type) {
                            MixerVolumeType.LineOut -> {
                                observeLineOutLink().postValue(isMuted)
                            }

                            else -> {}
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The channel for inputs 1 and 2 depends on the cable type stored by reconnectDevice; with no
     * stored state, cable type value 0 is passed to fromValue. When input 3 is linked with input
     * 4, the same mode is sent for CH4 in the same call.
     */
    override fun setImpedance(type: MixerVolumeType, impedance: ImpedancePickerType) {
        val inputCableType = when(type) {
            MixerVolumeType.Input1 -> {
                SparkSysInfo.InputCableType.fromValue(observeDeviceName().value?.cableType ?: 0)
            }
            MixerVolumeType.Input2 -> {
                SparkSysInfo.InputCableType.fromValue(observeConnectionState().value?.cableType ?: 0)
            }
            else -> SparkSysInfo.InputCableType.None
        }
        val settings = mutableListOf(
            ImpedanceMode(type.toInOutChannel(inputCableType).value, impedance.toImpedanceMode().value)
        )
        val isInput34Chain = observeInput34Link().value ?: false
        if (type == MixerVolumeType.Input3 && isInput34Chain) {
            // force input4 type to be the same as input3
            settings += ImpedanceMode(
                SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH4.value, impedance.toImpedanceMode().value
            )
        }
        // Null when there is no device; the analytics event below then reports Failed.
        val isSuccess =
            this.deviceFinder.getCurrentJamUpDevice()
                ?.setImpedanceModes(settings.toTypedArray())
        // The picker selection is posted whether or not the device write succeeded.
        viewModelScope.launch {
            getImpedanceLiveData(type)?.postValue(impedance)
        }
        // logging event
        val eventName = "Impedance"
        val bundle = Bundle()
        bundle.putString("Input", type.toEventLoggingName(isInput34Chain))
        bundle.putString("Name", impedance.toEventLoggingString())
        bundle.putString("Result", if (isSuccess == true) "Success" else "Failed")
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Mixer", eventName, bundle))
    }

    /**
     * Sets only the loading flag, with setValue; the device is not contacted.
     */
    override fun setLineOutLinked(isLinked: Boolean) {
        isLoading().value = isLinked
    }

    /**
     * Only Input4 is handled. After the device accepts the CH4 link change, it posts the link flag
     * and re-reads the input 3 and 4 volumes and pans, so the UI matches the device. It then calls
     * reconnectDevice to refresh the impedance selections, and the analytics event is sent only on
     * this success path.
     */
    override fun setVolumeLinked(type: MixerVolumeType, isLinked: Boolean) {
        when(type) {
            MixerVolumeType.Input4 -> {
                if (this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                        ?.setInOutChannelLink(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH4, isLinked) == true
                ) {
                    when (type) {
                        MixerVolumeType.Input4 -> {
                            viewModelScope.launch {
                                observeInput34Link().postValue(isLinked)
                                observeInputPlugged().postValue(
                                    (this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                                        ?.getChannelVolume(MixerVolumeType.Input3.toInOutChannel()) ?: 0f) * volumeScale
                                )
                                observeInput2Volume().postValue(
                                    (this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                                        ?.getChannelVolume(MixerVolumeType.Input4.toInOutChannel()) ?: 0f) * volumeScale
                                )
                                observeInputPan().postValue(
                                    this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                                        ?.getInOutChannelPan(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH3) ?: 0f
                                )
                                observeMusicVolume().postValue(
                                    this@MixerViewModelImpl.deviceFinder.getCurrentJamUpDevice()
                                        ?.getInOutChannelPan(SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH4) ?: 0f
                                )
                            }
                            this.reconnectDevice()
                            // logging event
                            val eventName = "Input34"
                            val bundle = Bundle()
                            // Records the new link state as "Link" or "Unlink".
                            bundle.putString("Split", if (isLinked) "Link" else "Unlink")
                            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Mixer", eventName, bundle))
                        }

                        else -> {}
                    }
                }
            }
            else -> {}
        }
    }

    // Logs the volume event once the same name has stayed for 5 seconds; repeated names are skipped.
    private fun logVolumeEventAfter5Secs(name: String) {
        if (lastVolumeEvent == name) {
            return
        }
        volumeEventJob?.cancel()
        // Runs in GlobalScope, so clearing the ViewModel does not cancel it. Example with names A,
        // A, B, A: the first A is scheduled and the second is skipped. B cancels A if it comes
        // within 5 seconds and is logged after its own 5 seconds. The last A differs from B, so it
        // is scheduled again.
        volumeEventJob = GlobalScope.launch {
            lastVolumeEvent = name
            delay(5000)
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvent(
                    "Mixer",
                    "Volume",
                    Bundle().apply {
                        putString("Name", name)
                    }
                )
            )
        }
    }

    /**
     * LineOut returns null, so setMixerVolume and setChannelVolume never post its LiveData; only
     * disconnectDevice sets it.
     */
    private fun getVolumeLiveData(mixerVolumeType: MixerVolumeType) = when(mixerVolumeType) {
        MixerVolumeType.Music -> observePresetChanges()
        MixerVolumeType.Input1 -> observeReadyState()
        MixerVolumeType.Input2 -> observeLineOutMuted()
        MixerVolumeType.Input3 -> observeInputPlugged()
        MixerVolumeType.Input4 -> observeInput2Volume()
        MixerVolumeType.Master -> observeInputVolumes()
        else -> {null}
    }

    /**
     * Only inputs 1 to 4 have an impedance field. Any other type returns null, so reconnectDevice
     * and setImpedance update no LiveData for it.
     */
    private fun getImpedanceLiveData(mixerVolumeType: MixerVolumeType) = when(mixerVolumeType) {
        MixerVolumeType.Input1 -> observeError()
        MixerVolumeType.Input2 -> observeOutputVolume()
        MixerVolumeType.Input3 -> observeSparkType()
        MixerVolumeType.Input4 -> observeIsConnected()
        else -> {null}
    }
}
