/*
 * Maps each hardware input or output channel onto the mixer UI volume slot that shows it, with
 * several channels collapsing onto one slot.
 */
package app.mixer.ui

import com.ixbevik.spark.ble.SparkSysInfo.InOutChannel
import com.ixbevik.spark.mixer.ui.MixerVolumeType

/**
 * The when has no else branch, so a new InOutChannel value fails to compile until it is mapped
 * here.
 */
fun InOutChannel.toMixerVolumeType(): MixerVolumeType = when (this) {
    InOutChannel.INPUT_CHANNEL_MUSIC -> MixerVolumeType.Music
    InOutChannel.INPUT_CHANNEL_CH1 -> MixerVolumeType.Input1
    // The plain and XLR jacks of channels 1 and 2 each share one slot.
    InOutChannel.INPUT_CHANNEL_CH1_XLR -> MixerVolumeType.Input1
    InOutChannel.INPUT_CHANNEL_CH2_1_4 -> MixerVolumeType.Input2
    InOutChannel.INPUT_CHANNEL_CH2_XLR -> MixerVolumeType.Input2
    InOutChannel.INPUT_CHANNEL_CH3 -> MixerVolumeType.Input3
    InOutChannel.INPUT_CHANNEL_CH4 -> MixerVolumeType.Input4
    InOutChannel.INPUT_CHANNEL_AUX -> MixerVolumeType.Aux
    // USB, like the music input and the headphone output, maps to Music, so three channels share
    // that slot.
    InOutChannel.IN_OUT_CHANNEL_USB -> MixerVolumeType.Music
    InOutChannel.OUTPUT_CHANNEL_MASTER -> MixerVolumeType.Master
    InOutChannel.OUTPUT_CHANNEL_LOOPER -> MixerVolumeType.Looper
    InOutChannel.OUTPUT_CHANNEL_HEADPHONE -> MixerVolumeType.Music
    InOutChannel.OUTPUT_CHANNEL_AMP -> MixerVolumeType.Amp
    InOutChannel.OUTPUT_CHANNEL_LINEOUT -> MixerVolumeType.LineOut
    InOutChannel.OUTPUT_CHANNEL_ALL -> MixerVolumeType.All
}
