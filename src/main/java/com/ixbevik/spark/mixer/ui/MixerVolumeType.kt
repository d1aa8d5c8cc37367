/*
 * Names the mixer's volume channels and turns each one into an event-logging name and a device
 * InOutChannel. Input1 and Input2 pick an XLR or non-XLR channel variant from the cable type.
 * Every other entry maps to a single fixed channel.
 */
package com.ixbevik.spark.mixer.ui

import com.ixbevik.spark.ble.SparkSysInfo.InOutChannel
import com.ixbevik.spark.ble.SparkSysInfo.InputCableType

enum class MixerVolumeType {
    Music,
    Input1, Input2, Input3, Input4,
    Master, Looper, Amp, Aux, LineOut, All;

    /**
     * Looper, Amp, Aux and All have no logging name and return an empty string. When input34Link
     * is true, Input3 is logged as "3_4", while Input4 stays "4".
     */
    fun toEventLoggingName(input34Link: Boolean) = when (this) {
        Music -> "Music"
        Input1 -> "1"
        Input2 -> "2"
        Input3 -> if (input34Link) "3_4" else "3"
        Input4 -> "4"
        Master -> "Master"
        LineOut -> "Line Out"
        else -> ""
    }

    /**
     * The cable type only affects Input1 and Input2. The default None picks their non-XLR
     * channels: Input2 with None gives INPUT_CHANNEL_CH2_1_4, and with XLRCable gives
     * INPUT_CHANNEL_CH2_XLR.
     */
    fun toInOutChannel(inputCableType: InputCableType = InputCableType.None): InOutChannel =
        when (this) {
            Music -> InOutChannel.INPUT_CHANNEL_MUSIC
            Input1 -> if (inputCableType == InputCableType.XLRCable) {
                InOutChannel.INPUT_CHANNEL_CH1_XLR
            } else {
                InOutChannel.INPUT_CHANNEL_CH1
            }
            Input2 -> if (inputCableType == InputCableType.XLRCable) {
                InOutChannel.INPUT_CHANNEL_CH2_XLR
            } else {
                InOutChannel.INPUT_CHANNEL_CH2_1_4
            }
            Input3 -> InOutChannel.INPUT_CHANNEL_CH3
            Input4 -> InOutChannel.INPUT_CHANNEL_CH4
            Master -> InOutChannel.OUTPUT_CHANNEL_MASTER
            Looper -> InOutChannel.OUTPUT_CHANNEL_LOOPER
            Amp -> InOutChannel.OUTPUT_CHANNEL_AMP
            // Aux maps to an input channel even though it is declared among the output entries.
            Aux -> InOutChannel.INPUT_CHANNEL_AUX
            LineOut -> InOutChannel.OUTPUT_CHANNEL_LINEOUT
            All -> InOutChannel.OUTPUT_CHANNEL_ALL
        }
}
