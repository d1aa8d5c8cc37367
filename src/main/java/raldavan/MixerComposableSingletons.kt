/*
 * Builds composable lambdas once, as fields of a singleton object, and keeps them for the mixer
 * screens and previews. Two public lambdas draw the input and output icons. The private lambdas
 * call the mixer composables with fixed sample values and empty callbacks, so what they draw never
 * depends on outside state.
 */
package raldavan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ixbevik.spark.R
import com.ixbevik.spark.mixer.model.ImpedancePickerType
import com.ixbevik.spark.mixer.ui.compose.MusicSection
import com.ixbevik.spark.mixer.ui.compose.channelHeader
import com.ixbevik.spark.mixer.ui.compose.impedanceButton
import com.ixbevik.spark.mixer.ui.compose.impedanceSlidersControl
import com.ixbevik.spark.mixer.ui.compose.inputChannelSection
import com.ixbevik.spark.mixer.ui.compose.inputChannelTitle
import com.ixbevik.spark.mixer.ui.compose.masterVolumeControl
import com.ixbevik.spark.mixer.ui.compose.mixerContent
import com.ixbevik.spark.mixer.ui.compose.outputChannelTitle
import com.ixbevik.spark.mixer.ui.compose.panControl
import com.ixbevik.spark.mixer.ui.compose.sampleMixerState
import com.ixbevik.spark.mixer.ui.compose.sliderControl
import com.ixbevik.spark.mixer.ui.compose.stereoChannelTitle
import com.ixbevik.spark.mixer.ui.compose.volumeControl

/**
 * Shared composable lambdas used by the mixer screens and their previews.
 */
object MixerComposableSingletons {

    /**
     * Draws ic_mixer_input at 18dp, tinted with color resource H. Because it is stored as a field,
     * every caller gets the same lambda instance instead of a new one per call.
     */
    val inputIconComposable: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_mixer_input),
            contentDescription = "Input Icon",
            modifier = Modifier.size(18.dp),
            tint = colorResource(id = R.color.H)
        )
    }

    /**
     * Matches the input icon in size; only the drawable, the description and the tint resource (a)
     * differ.
     */
    val outputIconComposable: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_mixer_output),
            contentDescription = "Output Icon",
            modifier = Modifier.size(18.dp),
            tint = colorResource(id = R.color.a)
        )
    }

    /**
     * Feeds sampleMixerState() into mixerContent; the three two-argument handlers ignore both
     * arguments and the other two do nothing, so interactions have no effect.
     */
    private val mixerContentComposable: @Composable () -> Unit = {
        mixerContent(sampleMixerState(), { _, _ -> }, { _, _ -> }, { _, _ -> }, { }, { })
    }

    /**
     * Stacks the title variants in one padded column, 16dp apart, so they can be compared side by
     * side.
     */
    private val channelTitlesComposable: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            inputChannelTitle("Input 1")
            inputChannelTitle("Input 2")
            // The stereo title is the only title that takes a callback, and here it is empty.
            stereoChannelTitle("Input 3/4", { })
            outputChannelTitle()
        }
    }

    private val impedanceButtonComposable: @Composable () -> Unit = {
        impedanceButton(ImpedancePickerType.Standard, false, { })
    }

    private val channelHeadersComposable: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Covers the Standard, HiZ and Line picker types; only the Input 3/4 header sets its
            // second boolean to true and passes an extra callback.
            channelHeader("Input 1", ImpedancePickerType.Standard, false, false, { })
            channelHeader("Input 2", ImpedancePickerType.HiZ, false, false, { })
            channelHeader("Input 3/4", ImpedancePickerType.Line, false, true, { }, { })
        }
    }

    private val panControlComposable: @Composable () -> Unit = {
        panControl(-0.5f, { })
    }

    private val volumeControlComposable: @Composable () -> Unit = {
        volumeControl(20f, { })
    }

    /**
     * Fixed values for the section: "Input 1", the Standard picker, -0.3f and 75f, two false flags
     * and four empty callbacks.
     */
    private val inputChannelSectionComposable: @Composable () -> Unit = {
        inputChannelSection("Input 1", ImpedancePickerType.Standard, -0.3f, 75f, false, false, { }, { }, { }, { })
    }

    private val musicSectionComposable: @Composable () -> Unit = {
        MusicSection(20f, { })
    }

    /**
     * Two slider levels, 85f and 60f, with both flags false and no-op handlers.
     */
    private val impedanceSlidersComposable: @Composable () -> Unit = {
        impedanceSlidersControl(85f, 60f, false, false, { }, { })
    }

    private val masterVolumeComposable: @Composable () -> Unit = {
        masterVolumeControl(75f, { })
    }

    private val sliderControlComposable: @Composable () -> Unit = {
        sliderControl(60f, { })
    }
}
