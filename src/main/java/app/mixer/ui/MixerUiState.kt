/*
 * Holds one immutable snapshot of the mixer control values the screen renders; changes produce a
 * new instance through the data class copy().
 */
package app.mixer.ui

import com.ixbevik.spark.mixer.model.ImpedancePickerType

/**
 * Defaults are zero volumes and pans, nothing muted, linked or plugged, and Standard impedance;
 * pan exists only for inputs 1 to 4 and plug state only for inputs 1 and 2.
 */
data class MixerUiState(
    val musicVolume: Float = 0f,
    val input1Volume: Float = 0f,
    val input2Volume: Float = 0f,
    val input3Volume: Float = 0f,
    val input4Volume: Float = 0f,
    val masterVolume: Float = 0f,
    val lineOutVolume: Float = 0f,
    val lineOutMuted: Boolean = false,
    val input1Pan: Float = 0f,
    val input2Pan: Float = 0f,
    val input3Pan: Float = 0f,
    val input4Pan: Float = 0f,
    val input34Link: Boolean = false,
    val lineOutLink: Boolean = false,
    val input1Impedance: ImpedancePickerType = ImpedancePickerType.Standard,
    val input2Impedance: ImpedancePickerType = ImpedancePickerType.Standard,
    val input3Impedance: ImpedancePickerType = ImpedancePickerType.Standard,
    val input4Impedance: ImpedancePickerType = ImpedancePickerType.Standard,
    val input1IsPlugged: Boolean = false,
    val input2IsPlugged: Boolean = false
)
