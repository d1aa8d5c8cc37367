/*
 * Maps the six impedance choices a user can pick to localized text, event-logging names and the
 * device's ImpedanceMode, and back again. The conversion loses information: two choices share the
 * Standard mode and two share HiZ, so a choice sent to the device and read back can come back as a
 * different choice.
 */
package com.ixbevik.spark.mixer.model

import android.content.Context
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.SparkSysInfo.ImpedanceMode

enum class ImpedancePickerType {
    Standard,
    Acoustic,
    HiZ,
    Bass,
    Line,
    Microphone
    ;

    fun displayString(context: Context): String = when (this) {
        Standard -> context.getString(R.string.Kb)
        Acoustic -> context.getString(R.string.Fb)
        HiZ -> context.getString(R.string.Hb)
        Bass -> context.getString(R.string.Gb)
        Line -> context.getString(R.string.Ib)
        Microphone -> context.getString(R.string.Jb)
    }

    fun toEventLoggingString(): String = when (this) {
        Standard -> "Standard"
        Acoustic -> "Acoustic"
        HiZ -> "Hi-Z"
        Bass -> "Bass"
        Line -> "Line"
        Microphone -> "Mic"
    }

    /**
     * Standard and Acoustic both send Standard, and HiZ and Bass both send HiZ.
     */
    fun toImpedanceMode(): ImpedanceMode = when (this) {
        Standard -> ImpedanceMode.Standard
        Acoustic -> ImpedanceMode.Standard
        HiZ -> ImpedanceMode.HiZ
        Bass -> ImpedanceMode.HiZ
        Line -> ImpedanceMode.LineIn
        Microphone -> ImpedanceMode.Microphone
    }

    companion object {
        /**
         * This reverses toImpedanceMode, but each shared mode resolves to one fixed choice.
         * Standard goes to Acoustic and HiZ goes to Bass, so a user's Standard or HiZ choice does
         * not survive a round trip.
         */
        fun fromImpedanceMode(mode: ImpedanceMode): ImpedancePickerType = when (mode) {
            ImpedanceMode.Standard -> Acoustic
            ImpedanceMode.HiZ -> Bass
            ImpedanceMode.LineIn -> Line
            ImpedanceMode.Microphone -> Microphone
        }
    }
}
