/*
 * Shows the mixer as a full-screen Compose dialog backed by a view model scoped to the activity.
 * LiveData streams from the view model are collected as Compose state, assembled into one
 * MixerUiState on each recomposition and passed to MixerContent, whose callbacks write back
 * through the view model's setters. When the view is created, the fragment turns on channel volume
 * messages for the current device and runs a fixed sequence of view model calls; onDestroy turns
 * those messages off again. While the view is started, hardware input and channel volume flows are
 * forwarded into the view model, and tapping an input opens an impedance picker built from the
 * current cable type and impedance.
 */
package com.ixbevik.spark.mixer.ui

import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.mixer.model.ImpedancePickerType
import com.ixbevik.spark.mixer.ui.compose.MixerContent
import com.ixbevik.spark.mixer.ui.compose.MixerTheme
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui3.ModalViewContainer
import app.ui3.drawTopBar
import app.di.ViewModelFactory
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.SparkAILoading as LoadingIndicator
import app.mixer.ui.ImpedancePickerDialog
import app.mixer.ui.MixerUiState
import app.mixer.ui.MixerController as MixerViewModel
import storage.PresetStorageSource

/**
 * The injected fields are lateinit and are assigned in onCreate, so nothing may read them,
 * including the lazy view model, before that call.
 */
class MixerFragment : BaseDialogFragment() {

    /**
     * The device finder is used only to switch channel volume messages on and off for the current
     * device, and that device may be absent.
     */
    @Inject lateinit var deviceFinder: JamUpDeviceFinder

    @Inject lateinit var hardwareInfoSource: SparkMiniSettingsSource

    @Inject lateinit var presetStorage: PresetStorageSource

    @Inject lateinit var viewModelFactory: ViewModelFactory

    // Shared with the activity so the mixer state survives the dialog
    private val viewModel: MixerViewModel by lazy {
        // Being lazy, this reads viewModelFactory only on first access, which must come after
        // injection and while the fragment is attached, because requireActivity throws when it is
        // detached.
        ViewModelProvider(requireActivity(), viewModelFactory)[MixerViewModelImpl::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onCreateView and onViewCreated, which
        // both read the injected fields.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached, which suits a fragment whose view can be recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MixerTheme {
                    // Each observeAsState subscribes while the composition is active and returns
                    // its default until the LiveData emits, so on the first frame the volumes read
                    // 0f and the links read false.
                    val currentPresetNumber by viewModel.observePresetChanges().observeAsState(0f)
                    val selectedBoost by viewModel.observeReadyState().observeAsState(0f)
                    val fxInMix by viewModel.observeLineOutMuted().observeAsState(0f)
                    val selectedPreset by viewModel.observeInputPlugged().observeAsState(0f)
                    val volumes by viewModel.observeInput2Volume().observeAsState(0f)
                    val gainValue by viewModel.observeInputVolumes().observeAsState(0f)
                    val eqLowValue by viewModel.observeMixerUiState().observeAsState(0f)
                    val eqLowPan by viewModel.observeLineOutLink().observeAsState(false)
                    val eqMidValue by viewModel.observeFirmwareVersion().observeAsState(0f)
                    val eqMidPan by viewModel.observeMasterVolume().observeAsState(0f)
                    val eqHiValue by viewModel.observeInputPan().observeAsState(0f)
                    val fxInVolume by viewModel.observeMusicVolume().observeAsState(0f)
                    val amVolume by viewModel.observeInput34Link().observeAsState(false)
                    val amBoost by viewModel.observeInput1Impedance().observeAsState(false)
                    val eqHiPan by viewModel.observeError().observeAsState(ImpedancePickerType.Standard)
                    val toneStackBoost by viewModel.observeOutputVolume().observeAsState(ImpedancePickerType.Standard)
                    val fxSendBoost by viewModel.observeSparkType().observeAsState(ImpedancePickerType.Standard)
                    val fxVolume by viewModel.observeIsConnected().observeAsState(ImpedancePickerType.Standard)
                    val fxPan by viewModel.observeInputCableType().observeAsState(false)
                    // This state has no default, so it is null until the first emission, and
                    // input2IsPlugged falls back to false in the meantime.
                    val isDeviceReady by viewModel.observeConnectionState().observeAsState()
                    val isLoading by viewModel.isLoading().observeAsState(false)

                    // Any change to an observed state rebuilds this object. It maps by position:
                    // for example, the value from observePresetChanges becomes musicVolume and the
                    // value from observeReadyState becomes input1Volume. The four impedance fields
                    // come from observeError, observeOutputVolume, observeSparkType and
                    // observeIsConnected, the same sources that showImpedancePicker reads as the
                    // current selection.
                    val mixerUiState = MixerUiState(
                        musicVolume = currentPresetNumber,
                        input1Volume = selectedBoost,
                        input2Volume = fxInMix,
                        input3Volume = selectedPreset,
                        input4Volume = volumes,
                        masterVolume = gainValue,
                        lineOutVolume = eqLowValue,
                        lineOutMuted = eqLowPan,
                        input1Pan = eqMidValue,
                        input2Pan = eqMidPan,
                        input3Pan = eqHiValue,
                        input4Pan = fxInVolume,
                        input34Link = amVolume,
                        lineOutLink = amBoost,
                        input1Impedance = eqHiPan ?: ImpedancePickerType.Standard,
                        input2Impedance = toneStackBoost ?: ImpedancePickerType.Standard,
                        input3Impedance = fxSendBoost ?: ImpedancePickerType.Standard,
                        input4Impedance = fxVolume ?: ImpedancePickerType.Standard,
                        input1IsPlugged = fxPan,
                        input2IsPlugged = isDeviceReady?.isPlugged ?: false
                    )

                    ModalViewContainer(
                        usePanelParams = false
                    ) {
                        // The safeDrawing insets keep the top bar and the mixer clear of system
                        // bars and cutouts.
                        Column(
                            modifier = Modifier.fillMaxSize()
                                .windowInsetsPadding(WindowInsets.safeDrawing),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The close icon calls dismissAllowingStateLoss, which does not throw
                            // if the fragment's state has already been saved.
                            drawTopBar(
                                title = getString(R.string.mixer_title),
                                iconLeft = R.drawable.ic_cancel_close,
                                onclickLeftIcon = { dismissAllowingStateLoss() },
                                contentDescriptionLeft = "Close"
                            )
                            // weight(1f) gives this box the height left below the top bar. Because
                            // the loading overlay lives inside it, the close button stays usable
                            // while loading.
                            Box(
                                modifier = Modifier.weight(1f)
                            ) {
                                // Volume, pan and mute changes are forwarded together with their
                                // channel type, and selecting a channel opens the impedance
                                // picker. The link callback sets the Input4 link to the opposite
                                // of the current input34Link state, so a true state is sent as
                                // false.
                                MixerContent(
                                    mixerState = mixerUiState,
                                    onVolumeChanged = { volumeType, value ->
                                        viewModel.setMixerVolume(volumeType, value)
                                    },
                                    onPanChanged = { volumeType, pan ->
                                        viewModel.setVolumePan(volumeType, pan)
                                    },
                                    onMuteChanged = { volumeType, muted ->
                                        viewModel.setVolumeMuted(volumeType, muted)
                                    },
                                    onVolumeSelected = { volumeType ->
                                        showImpedancePicker(volumeType)
                                    },
                                    onLinkChanged = {
                                        viewModel.setVolumeLinked(MixerVolumeType.Input4, !amVolume)
                                    },
                                    onSoloChanged = { volumeType, solo ->
                                        viewModel.setVolumeMuted(volumeType, solo)
                                    },
                                    modifier = Modifier.fillMaxSize()
                                )
                                // Overlay that swallows touches while loading
                                if (isLoading) {
                                    // This box is declared after MixerContent, so it is drawn
                                    // above it. The clickable with an empty onClick consumes taps
                                    // so they never reach the mixer, and a null indication shows
                                    // no ripple. The remembered interaction source persists across
                                    // recompositions.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .background(colorResource(R.color.loading_overlay))
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                                onClick = {}
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        LoadingIndicator()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // This turns off the channel volume messages enabled in onViewCreated before the fragment
        // itself is destroyed. The safe call skips the step when there is no current device.
        deviceFinder.getCurrentJamUpDevice()?.enableInOutChannelVolumeMessage(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // An analytics event carrying the Button key is logged each time the view is torn down,
        // before the view is released by super.
        val bundle = Bundle().apply {
            putString(
                "Button",
                "Exit"
            )
        }
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvent("Mixer", "Enter", bundle))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeHardwareInfo()
        // This runs synchronously. The launched block below is posted by Dispatchers.Main and runs
        // only after onViewCreated returns, so the line-out link stays true during that gap, and
        // the block's last step sets it back to false.
        viewModel.setLineOutLinked(true)
        // This uses the fragment's lifecycleScope rather than the view's, so the sequence is
        // cancelled only when the fragment is destroyed. The order matters: messages are enabled
        // first, then disconnect before reconnect, then the error is cleared, the mixer is
        // refreshed and reset, and finally the line-out is unlinked.
        lifecycleScope.launch(Dispatchers.Main) {
            deviceFinder.getCurrentJamUpDevice()?.enableInOutChannelVolumeMessage(true)
            viewModel.disconnectDevice()
            viewModel.reconnectDevice()
            viewModel.clearError()
            viewModel.refreshMixer()
            viewModel.resetMixer()
            viewModel.setLineOutLinked(false)
        }
    }

    private fun observeHardwareInfo() {
        // repeatOnLifecycle cancels the three child collectors whenever the view drops below
        // STARTED and relaunches them on each start. All of them stop for good when the view
        // lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Every emission, whatever its value, triggers a disconnect followed by a
                    // reconnect.
                    hardwareInfoSource.observeInputState().collect {
                        viewModel.let {
                            it.disconnectDevice()
                            it.reconnectDevice()
                        }
                    }
                }

                launch {
                    // Like the input state flow above, every change notification forces a
                    // disconnect and then a reconnect.
                    hardwareInfoSource.observeInputStateChanged().collect {
                        viewModel.let {
                            it.disconnectDevice()
                            it.reconnectDevice()
                        }
                    }
                }

                launch {
                    // The raw inOutIndex is converted to a channel with fromValue, and the volume
                    // is passed through unchanged.
                    hardwareInfoSource.observeInOutChannelVolume().collect { channelVolumes ->
                        viewModel.setChannelVolume(
                            SparkSysInfo.InOutChannel.fromValue(channelVolumes.inOutIndex),
                            channelVolumes.volume
                        )
                    }
                }
            }
        }
    }

    /**
     * This builds the picker from snapshot values rather than observed state, so it shows whatever
     * the LiveData holds at the moment of the tap.
     */
    private fun showImpedancePicker(volumeType: MixerVolumeType) {
        val cableType =
            when (volumeType) {
                // Input1 reads its cable type from observeDeviceName. If that LiveData has not
                // emitted yet, the value falls back to 0 and goes through fromValue(0).
                MixerVolumeType.Input1 -> {
                    val inputState = viewModel.observeDeviceName().value
                    val cableTypeValue = inputState?.cableType ?: 0
                    SparkSysInfo.InputCableType.fromValue(cableTypeValue)
                }
                // Input2 reads its cable type from observeConnectionState in the same way. Every
                // other channel uses None.
                MixerVolumeType.Input2 -> {
                    val inputState = viewModel.observeConnectionState().value
                    val cableTypeValue = inputState?.cableType ?: 0
                    SparkSysInfo.InputCableType.fromValue(cableTypeValue)
                }
                else -> SparkSysInfo.InputCableType.None
            }
        val impedanceOptions =
            viewModel.getAvailableImpedanceTypes(volumeType, cableType)
        // These are the same sources that feed the impedance fields in MixerUiState, so the dialog
        // preselects the value on screen. For example, Input3 reads observeSparkType.
        val selectedImpedanceOption =
            when (volumeType) {
                MixerVolumeType.Input1 -> viewModel.observeError().value
                MixerVolumeType.Input2 -> viewModel.observeOutputVolume().value
                MixerVolumeType.Input3 -> viewModel.observeSparkType().value
                MixerVolumeType.Input4 -> viewModel.observeIsConnected().value
                else -> null
            }

        // The dialog opens only when there are options and a current selection; otherwise the tap
        // does nothing. It is shown on childFragmentManager with no tag, and the chosen impedance
        // is sent to setImpedance for the same channel.
        if (!impedanceOptions.isEmpty() && selectedImpedanceOption != null) {
            ImpedancePickerDialog(
                impedanceOptions,
                selectedImpedanceOption
            ) { selectedImpedance ->
                viewModel.setImpedance(
                    volumeType,
                    selectedImpedance
                )
            }.show(childFragmentManager, null)
        }
    }
}
