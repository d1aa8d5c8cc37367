/*
 * Maps each input choice offered in the UI, with its label and icon, to a device impedance mode
 * and to a channel-plus-mode object.
 */
package com.ixbevik.spark.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.ImpedanceMode
import com.ixbevik.spark.ble.SparkSysInfo

enum class InputImpedanceType(@param:StringRes val stringResId: Int, @param:DrawableRes val iconResId: Int) {
    Mic(R.string.impedance_mic, R.drawable.ic_img_mic),
    Acoustic(R.string.impedance_acoustic, R.drawable.ic_img_acoustic),
    Bass(R.string.impedance_bass, R.drawable.ic_img_bass);

    fun toImpedanceMode(): SparkSysInfo.ImpedanceMode = when (this) {
        Mic -> SparkSysInfo.ImpedanceMode.Microphone
        Acoustic -> SparkSysInfo.ImpedanceMode.Standard
        Bass -> SparkSysInfo.ImpedanceMode.HiZ
    }

    /**
     * Mic uses the INPUT_CHANNEL_CH2_XLR channel, while Acoustic and Bass both use
     * INPUT_CHANNEL_CH2_1_4 and differ only in mode value, Standard versus HiZ.
     */
    fun toImpedanceModeObject() = toImpedanceMode().let { imp ->
        when (this) {
            Mic -> com.ixbevik.spark.ble.ImpedanceMode(
                SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_XLR.value,
                imp.value
            )

            Acoustic -> com.ixbevik.spark.ble.ImpedanceMode(
                SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_1_4.value,
                imp.value
            )

            Bass -> com.ixbevik.spark.ble.ImpedanceMode(
                SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_1_4.value,
                imp.value
            )
        }
    }
}
