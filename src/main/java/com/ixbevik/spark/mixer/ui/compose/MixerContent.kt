/*
 * Draws the mixer as a scrolling Material 3 column from one MixerUiState and reports every change
 * through callbacks without changing any state itself. MixerContent passes its callbacks to
 * mixerContent by position, so onSoloChanged lands in mixerContent's onMuteChanged slot and drives
 * the line-out switch, while MixerContent's own onMuteChanged goes unused. The 3/4 pair shows one
 * pan control and one volume slider while linked. While split, it adds input 4's impedance button,
 * pan control and slider. The controls show only the values passed in: a change moves a control
 * only after the caller feeds the new value back in the state.
 */
package com.ixbevik.spark.mixer.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.mixer.ui.MixerUiState
import com.ixbevik.spark.mixer.model.ImpedancePickerType
import com.ixbevik.spark.mixer.ui.MixerVolumeType
import raldavan.MixerComposableSingletons

/** The mixer's screens in the app's Material theme. */
@Composable
fun MixerTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)

/**
 * The mixer as MixerFragment shows it: [mixerContent] in [modifier]. The line-out mute switch
 * reports through [onSoloChanged], the 3/4 link through [onLinkChanged].
 */
@Composable
fun MixerContent(
    mixerState: MixerUiState,
    onVolumeChanged: (MixerVolumeType, Float) -> Unit,
    onPanChanged: (MixerVolumeType, Float) -> Unit,
    @Suppress("UNUSED_PARAMETER") onMuteChanged: (MixerVolumeType, Boolean) -> Unit,
    onVolumeSelected: (MixerVolumeType) -> Unit,
    onLinkChanged: () -> Unit,
    onSoloChanged: (MixerVolumeType, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        // Arguments are positional: the fourth one, onSoloChanged, fills the onMuteChanged
        // parameter.
        mixerContent(mixerState, onVolumeChanged, onPanChanged, onSoloChanged, onVolumeSelected, onLinkChanged)
    }
}

/**
 * Inputs 1 and 2, the 3/4 pair, the music, then the outputs (master and line out), top to bottom;
 * the impedance buttons ask [onVolumeSelected] for their input's picker.
 */
@Composable
fun mixerContent(
    mixerState: MixerUiState,
    onVolumeChanged: (MixerVolumeType, Float) -> Unit,
    onPanChanged: (MixerVolumeType, Float) -> Unit,
    onMuteChanged: (MixerVolumeType, Boolean) -> Unit,
    onVolumeSelected: (MixerVolumeType) -> Unit,
    onLinkChanged: () -> Unit
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Lets the fields of the state be read by name below.
        with(mixerState) {
            // Inputs 1 and 2 are mono: isStereoPair is false and the link click does nothing.
            inputChannelSection(
                "Input 1", input1Impedance, input1Pan, input1Volume, input1IsPlugged, false,
                { onVolumeSelected(MixerVolumeType.Input1) }, { onPanChanged(MixerVolumeType.Input1, it) },
                { onVolumeChanged(MixerVolumeType.Input1, it) }, { }
            )
            inputChannelSection(
                "Input 2", input2Impedance, input2Pan, input2Volume, input2IsPlugged, false,
                { onVolumeSelected(MixerVolumeType.Input2) }, { onPanChanged(MixerVolumeType.Input2, it) },
                { onVolumeChanged(MixerVolumeType.Input2, it) }, { }
            )
            // isPlugged is passed as true, so the 3/4 impedance button is always enabled, and the
            // header always carries the link button.
            channelHeader("Input 3/4", input3Impedance, true, true, { onVolumeSelected(MixerVolumeType.Input3) }, onLinkChanged)
            // While split, input 4 gets its own impedance button, which is always enabled.
            if (!input34Link) impedanceButton(input4Impedance, true) { onVolumeSelected(MixerVolumeType.Input4) }
            panControl(input3Pan) { onPanChanged(MixerVolumeType.Input3, it) }
            if (!input34Link) panControl(input4Pan) { onPanChanged(MixerVolumeType.Input4, it) }
            // enabled is true, so both volume sliders are always usable; input 4's slider appears
            // only while split.
            impedanceSlidersControl(
                input3Volume, input4Volume, input34Link, true,
                { onVolumeChanged(MixerVolumeType.Input3, it) }, { onVolumeChanged(MixerVolumeType.Input4, it) }
            )
            MusicSection(musicVolume) { onVolumeChanged(MixerVolumeType.Music, it) }
            outputChannelTitle()
            masterVolumeControl(masterVolume) { onVolumeChanged(MixerVolumeType.Master, it) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(MixerVolumeType.LineOut.toEventLoggingName(false))
                // Reports the new checked value for LineOut; the switch itself shows lineOutMuted
                // until the state changes.
                Switch(checked = lineOutMuted, onCheckedChange = { onMuteChanged(MixerVolumeType.LineOut, it) })
            }
            volumeControl(lineOutVolume) { onVolumeChanged(MixerVolumeType.LineOut, it) }
        }
    }
}

/** A mixer state for previews: every value at its default. */
fun sampleMixerState() = MixerUiState()

@Composable
fun inputChannelTitle(title: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        MixerComposableSingletons.inputIconComposable()
        Text(title)
    }
}

/** The 3/4 pair's title, with the button that links or splits the pair. */
@Composable
fun stereoChannelTitle(title: String, onLinkClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        inputChannelTitle(title)
        // The label stays "Link" whether the pair is linked or split.
        TextButton(onClick = onLinkClick) { Text("Link") }
    }
}

@Composable
fun outputChannelTitle() {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        MixerComposableSingletons.outputIconComposable()
        Text("Output")
    }
}

/** The input's impedance; it can be changed only while a cable is plugged in. */
@Composable
fun impedanceButton(impedance: ImpedancePickerType, isPlugged: Boolean, onClick: () -> Unit) {
    // The label is localised through the current Context. A disabled button ignores clicks.
    TextButton(onClick = onClick, enabled = isPlugged) { Text(impedance.displayString(LocalContext.current)) }
}

@Composable
fun channelHeader(
    title: String,
    impedance: ImpedancePickerType,
    isPlugged: Boolean,
    isStereoPair: Boolean,
    onImpedanceClick: () -> Unit,
    onLinkClick: () -> Unit = {}
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (isStereoPair) stereoChannelTitle(title, onLinkClick) else inputChannelTitle(title)
        impedanceButton(impedance, isPlugged, onImpedanceClick)
    }
}

/** Pan from full left (-1) to full right (1). */
@Composable
fun panControl(pan: Float, onPanChange: (Float) -> Unit) {
    // 0 is the centre; a drag reports values between -1 and 1.
    Slider(value = pan, onValueChange = onPanChange, valueRange = -1f..1f)
}

/** A volume from 0 to 100, with its value. */
@Composable
fun volumeControl(volume: Float, onVolumeChange: (Float) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // toInt truncates toward zero, so 42.9 shows as "42".
        Text("${volume.toInt()}", modifier = Modifier.padding(end = 8.dp))
        sliderControl(volume, onVolumeChange)
    }
}

@Composable
fun sliderControl(value: Float, onValueChange: (Float) -> Unit) {
    Slider(value = value, onValueChange = onValueChange, valueRange = 0f..100f)
}

/** The header, pan and volume of one input; [onLinkClick] only for the stereo pair. */
@Composable
fun inputChannelSection(
    title: String,
    impedance: ImpedancePickerType,
    pan: Float,
    volume: Float,
    isPlugged: Boolean,
    isStereoPair: Boolean,
    onImpedanceClick: () -> Unit,
    onPanChange: (Float) -> Unit,
    onVolumeChange: (Float) -> Unit,
    onLinkClick: () -> Unit
) {
    Column {
        // onLinkClick is used only when isStereoPair is true; mono inputs never show the link
        // button.
        channelHeader(title, impedance, isPlugged, isStereoPair, onImpedanceClick, onLinkClick)
        panControl(pan, onPanChange)
        volumeControl(volume, onVolumeChange)
    }
}

@Composable
fun MusicSection(volume: Float, onVolumeChange: (Float) -> Unit) {
    Column {
        // The title is the music entry's event-logging name; masterVolumeControl labels the master
        // channel the same way.
        inputChannelTitle(MixerVolumeType.Music.toEventLoggingName(false))
        volumeControl(volume, onVolumeChange)
    }
}

/** The 3/4 pair's volumes: input 3's, and input 4's while the pair is split. */
@Composable
fun impedanceSlidersControl(
    input3Volume: Float,
    input4Volume: Float,
    isLinked: Boolean,
    enabled: Boolean,
    onInput3Change: (Float) -> Unit,
    onInput4Change: (Float) -> Unit
) {
    Column {
        Slider(value = input3Volume, onValueChange = onInput3Change, valueRange = 0f..100f, enabled = enabled)
        // While linked only input 3's slider is drawn. Whether input 4 follows it is up to the
        // caller.
        if (!isLinked) Slider(value = input4Volume, onValueChange = onInput4Change, valueRange = 0f..100f, enabled = enabled)
    }
}

@Composable
fun masterVolumeControl(volume: Float, onVolumeChange: (Float) -> Unit) {
    Column {
        Text(MixerVolumeType.Master.toEventLoggingName(false))
        volumeControl(volume, onVolumeChange)
    }
}
