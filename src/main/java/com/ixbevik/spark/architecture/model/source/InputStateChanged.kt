/*
 * Sends the hardware layer's input states to the source's internal flows: Input1 states go to the
 * DSP state flow and Input2 states to the hardware state flow.
 */
package com.ixbevik.spark.architecture.model.source

import app.mixer.ui.ChannelMapper
import com.ixbevik.spark.ble.SignalInputState
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.mixer.ui.MixerVolumeType

// Routes the input state to the flow of the mixer input its channel maps to.
suspend fun emitInputStateChanged(
    state: SignalInputState,
    impl: HardwareInfoSourceImpl
) {
    if (ChannelMapper.toMixerVolumeType(
            SparkSysInfo.InOutChannel.fromIndex(state.inputIndex)
        ) == MixerVolumeType.Input1
    ) {
        HardwareInfoSourceImpl.getDspStateFlow(impl).emit(state)
    }

    // The two checks are independent, and each maps the channel again. A state whose channel maps
    // to any other volume type is emitted nowhere.
    if (ChannelMapper.toMixerVolumeType(
            SparkSysInfo.InOutChannel.fromIndex(state.inputIndex)
        ) == MixerVolumeType.Input2
    ) {
        HardwareInfoSourceImpl.getHardwareStateFlow(impl).emit(state)
    }
}
