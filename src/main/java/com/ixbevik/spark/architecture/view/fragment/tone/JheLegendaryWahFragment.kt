/*
 * Shows an editor for one wah effect and keeps its on/off toggle, program-mode display and pedal
 * meter in step with an effect module from the preset store. A boolean resource picks a full or a
 * compact layout, and only that one binding is inflated and bound. Each layout registers an
 * FxObserver, built by createWahListener around its own WahListener, that filters events, posts
 * view updates to the main thread and starts or stops pedal streaming through the Provider. User
 * toggles write back to the module unless writeBackEnabled has been cleared while a model change
 * is being shown. onDestroyView unregisters the listeners, stops streaming and drops the bindings.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import base.BaseFragment
import app.bluetooth.Provider
import app.model.FxModel
import app.model.FxObserver
import app.model.VoxDeviceChecks
import app.repository.FootSwitchRepository
import app.ui.binding.WahMeterPanelBinding
import app.ui.binding.WahToneBinding
import dialog.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.view.widget.tone.JheWahControllerGroup
import com.ixbevik.spark.architecture.view.widget.tone.JheWahGridController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The JHE Legendary Wah fragment, with a full and a compact layout.
 */
class JheLegendaryWahFragment : BaseFragment() {

    /**
     * Read by activeFootSwitch as the first source of the foot switch; because it is lateinit,
     * reading it before it is assigned throws.
     */
    lateinit var hardwareSparkControlSource: AnalogPortSource

    /**
     * Used only by setPedalStreaming to start or stop streaming for fxIndex.
     */
    lateinit var wahPedalStream: Provider

    /**
     * Fallback source of the foot switch, used when the hardware source has none.
     */
    lateinit var footSwitchRepository: FootSwitchRepository

    // ── Tablet ──
    private var tabletBinding: WahToneBinding? = null

    // ── Phone ──
    private var compactBinding: WahMeterPanelBinding? = null

    // ── Shared ──
    private var fxModel: FxModel? = null
    /**
     * Copied from the selected index in onViewCreated; it filters onActiveChanged events and is
     * passed to every startStreaming call.
     */
    private var fxIndex = 0
    /**
     * Cleared by onToggled while it sets isChecked, so the checked-change listener updates visuals
     * without writing the same value back to the module.
     */
    private var writeBackEnabled = true

    /**
     * Null only when both sources have no foot switch; canUseFootSwitch receives that null as is.
     */
    private val activeFootSwitch: FootSwitch?
        get() = hardwareSparkControlSource.footSwitch ?: footSwitchRepository.footSwitch

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only one binding is ever non-null, and onViewCreated relies on that to run just one of
        // the two bind methods.
        return if (isTabletLayout) {
            tabletBinding = WahToneBinding.inflate(inflater, container, false)
            tabletBinding!!.root
        } else {
            compactBinding = WahMeterPanelBinding.inflate(inflater, container, false)
            compactBinding!!.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        GlobalPlayerController.getInstance().removeListener(visibilityListener)
        fxModel?.removeObserver(compactWahListener)
        fxModel?.removeObserver(tabletWahListener)
        // Runs after the observers are removed, so a late active event cannot restart streaming;
        // it uses fxIndex, not the bindings.
        setPedalStreaming(false)
        fxModel = null
        tabletBinding = null
        compactBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before binding because both bind methods may call setPedalStreaming, which sends
        // fxIndex.
        fxIndex = MainActivity.instance.multiSigPathModel.selectedIndex
        val store = MainActivity.instance.presetStore
        // If this is null, toggles write nothing, no observer is added and the mode views keep
        // their layout defaults.
        fxModel = store.getModule(store.dordaZoInfo.compWahIndex)

        tabletBinding?.let { bindTabletView(it, view) }
        compactBinding?.let { bindCompactView(it, view) }

        GlobalPlayerController.getInstance().addListener(visibilityListener)
    }

    // ── Tablet binding (full layout) ──────────────────────────────────────────

    private fun bindTabletView(binding: WahToneBinding, view: View) {
        Glide.with(view)
            .load(R.drawable.editor_comp_bg_jhe_wah)
            .into(binding.imageIcon)

        // A missing module or a null active value counts as off.
        val isOn = fxModel?.active?.get() ?: false
        binding.toggleButton.isChecked = isOn
        binding.toggleButton.setOnCheckedChangeListener { _, isChecked ->
            binding.wahControllerGroup.apply {
                // Off is shown as 20% opacity with the controls disabled rather than hidden.
                alpha = if (isChecked) 1.0f else 0.2f
                isDisabled = !isChecked
            }
            // Zeroes the meter right away, since pedal level events are dropped while the effect
            // is off.
            if (!isChecked) binding.wahMeterView.setPedalValue(0f)
            if (writeBackEnabled) {
                fxModel?.active?.set(isChecked)
            }
        }

        // Covers only the state at bind time; later on/off changes start or stop streaming through
        // onActiveChanged.
        if (isOn) setPedalStreaming(true)

        fxModel?.let { module ->
            val mode = JheWahControllerGroup.readProgramMode(module)
            // The meter group is shown only in MODE_MANUAL, and tabletWahListener.onModeChanged
            // applies the same rule later.
            binding.groupMeter.setVisibleOrGone(
                mode == JheWahGridController.Companion.ProgramMode.MODE_MANUAL
            )
            binding.wahControllerGroup.setFxModel(module)
            module.addObserver(tabletWahListener)

            // params[0] holds the program mode, the same index onParamChanged reads as a mode, and
            // the meter is hidden at once rather than waiting for an event.
            binding.containerLayout.setOnClickListener {
                // Reset the program mode to auto
                module.params[0] = JheWahGridController.Companion.ProgramMode.MODE_AUTO.dspValue
                tabletBinding?.groupMeter?.setGone()
            }
        }
    }

    // ── Phone binding (compact layout) ────────────────────────────────────────

    private fun bindCompactView(binding: WahMeterPanelBinding, view: View) {
        Glide.with(view)
            .load(R.drawable.editor_comp_bg_jhe_wah)
            .into(binding.powerIcon)

        val isOn = fxModel?.active?.get() ?: false
        binding.bypassToggle.isChecked = isOn
        binding.bypassToggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.meterLayout.alpha = 1.0f
                binding.labelText.alpha = 1.0f
                binding.meterLayout.isEnabled = true
            } else {
                binding.meterLayout.alpha = 0.2f
                binding.labelText.alpha = 0.2f
                binding.meterLayout.isEnabled = false
                binding.wahMeter.setPedalValue(0f)
            }
            if (writeBackEnabled) {
                fxModel?.active?.set(isChecked)
            }
        }

        // A tap on the meter area shows a Logger dialog through the child fragment manager.
        binding.meterLayout.setOnClickListener {
            Logger().show(childFragmentManager, null)
        }

        // Same bind-time start as the full layout; later changes come from the observer.
        if (isOn) setPedalStreaming(true)

        fxModel?.let { module ->
            updateProgramMode(binding, JheWahControllerGroup.readProgramMode(module))
            module.addObserver(compactWahListener)

            binding.controlsLayout.setOnClickListener {
                module.params[0] = JheWahGridController.Companion.ProgramMode.MODE_AUTO.dspValue
                compactBinding?.group?.setGone()
            }
        }
    }

    /**
     * Numbered modes show an icon, MODE_AUTO shows the text "Auto", and MODE_MANUAL only shows the
     * group, leaving statusText and meterIcon as they were.
     */
    private fun updateProgramMode(
        binding: WahMeterPanelBinding,
        mode: JheWahGridController.Companion.ProgramMode
    ) {
        when (mode) {
            JheWahGridController.Companion.ProgramMode.MODE_1 ->
                showModeIcon(binding, null, R.drawable.ic_wah_prog_mode_1)
            JheWahGridController.Companion.ProgramMode.MODE_2 ->
                showModeIcon(binding, null, R.drawable.ic_wah_prog_mode_2)
            JheWahGridController.Companion.ProgramMode.MODE_3 ->
                showModeIcon(binding, null, R.drawable.ic_wah_prog_mode_3)
            JheWahGridController.Companion.ProgramMode.MODE_4 ->
                showModeIcon(binding, null, R.drawable.ic_wah_prog_mode_4)
            JheWahGridController.Companion.ProgramMode.MODE_5 ->
                showModeIcon(binding, null, R.drawable.ic_wah_prog_mode_5)
            JheWahGridController.Companion.ProgramMode.MODE_AUTO ->
                showModeIcon(binding, "Auto", null)
            JheWahGridController.Companion.ProgramMode.MODE_MANUAL ->
                binding.group.setVisibleOrGone(true)
        }
    }

    /**
     * For example, (null, mode 3 icon) hides the text and shows the icon, and ("Auto", null) does
     * the reverse; the group is hidden in both cases.
     */
    private fun showModeIcon(binding: WahMeterPanelBinding, text: String?, res: Int?) {
        binding.group.setVisibleOrGone(false)
        binding.statusText.text = text
        binding.statusText.visibility = if (text != null) View.VISIBLE else View.GONE
        // With a null res the image is not cleared, only hidden.
        res?.let { binding.meterIcon.setImageResource(it) }
        binding.meterIcon.visibility = if (res == null) View.GONE else View.VISIBLE
    }

    // ── Shared listeners ──────────────────────────────────────────────────────

    private val visibilityListener: (Boolean) -> Unit = { visible ->
        tabletBinding?.viewBorder?.visibility = if (visible) View.VISIBLE else View.GONE
        compactBinding?.bottomDivider?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Wah state changes used to sync the tablet view. */
    private val tabletWahListener = createWahListener(object : WahListener {
        // Setting isChecked runs the checked-change listener at once, so the flag is restored only
        // after that listener has skipped its write-back.
        override fun onToggled(value: Boolean) {
            this@JheLegendaryWahFragment.writeBackEnabled = false
            this@JheLegendaryWahFragment.tabletBinding?.toggleButton?.isChecked = value
            this@JheLegendaryWahFragment.writeBackEnabled = true
        }

        override fun onModeChanged(mode: JheWahGridController.Companion.ProgramMode) {
            this@JheLegendaryWahFragment.tabletBinding?.groupMeter?.setVisibleOrGone(
                mode == JheWahGridController.Companion.ProgramMode.MODE_MANUAL
            )
        }

        // Receives either the level from onLevelChanged or 0 when the effect is switched off.
        override fun onPedalChanged(value: Float) {
            this@JheLegendaryWahFragment.tabletBinding?.wahMeterView?.setPedalValue(value)
        }
    })

    /** Wah state changes used to sync the phone compact view. */
    private val compactWahListener = createWahListener(object : WahListener {
        // Same guard as the tablet listener, applied to the compact bypass toggle.
        override fun onToggled(value: Boolean) {
            this@JheLegendaryWahFragment.writeBackEnabled = false
            this@JheLegendaryWahFragment.compactBinding?.bypassToggle?.isChecked = value
            this@JheLegendaryWahFragment.writeBackEnabled = true
        }

        override fun onModeChanged(mode: JheWahGridController.Companion.ProgramMode) {
            // Reuses updateProgramMode, so model changes and the first bind give the same display.
            this@JheLegendaryWahFragment.compactBinding?.let { updateProgramMode(it, mode) }
        }

        override fun onPedalChanged(value: Float) {
            this@JheLegendaryWahFragment.compactBinding?.wahMeter?.setPedalValue(value)
        }
    })

    // ── Shared observer helpers ───────────────────────────────────────────────

    /** Callbacks so the tablet and compact listeners share the same observer logic. */
    interface WahListener {
        fun onToggled(value: Boolean)
        fun onModeChanged(mode: JheWahGridController.Companion.ProgramMode)
        fun onPedalChanged(value: Float)
    }

    /**
     * Adapts a WahListener to FxObserver, so the filtering, threading and streaming rules are
     * written once and only the view updates differ between layouts.
     */
    private fun createWahListener(listener: WahListener) = object : FxObserver {
        override fun onActiveChanged(index: Int, fxID: String, value: Boolean) {
            // Events are ignored unless the effect passes VoxDeviceChecks and the index equals the
            // one read at view creation.
            if (VoxDeviceChecks.isVoxDevice(fxID) && index == this@JheLegendaryWahFragment.fxIndex) {
                runOnMainThread { listener.onToggled(value) }
                // Called on the thread that delivered the event, not inside runOnMainThread.
                this@JheLegendaryWahFragment.setPedalStreaming(value)
                // When the effect turns off, the meter is driven to 0 after the toggle update.
                if (!value) runOnMainThread { listener.onPedalChanged(0f) }
            }
        }

        override fun onParamChanged(index: Int, fxID: String, paramIndex: Int, value: Float) {
            // Parameter 0 is the program mode and parameter 5 the pedal level; other indexes are
            // ignored.
            if (VoxDeviceChecks.isVoxDevice(fxID)) {
                when (paramIndex) {
                    0 -> {
                        val mode = JheWahGridController.Companion.fromDspValue(value)
                        runOnMainThread { listener.onModeChanged(mode) }
                        // Streaming continues only while canUseFootSwitch accepts the new mode
                        // with the current foot switch.
                        this@JheLegendaryWahFragment.setPedalStreaming(
                            JheWahControllerGroup.canUseFootSwitch(
                                mode,
                                this@JheLegendaryWahFragment.activeFootSwitch
                            )
                        )
                    }

                    5 -> onLevelChanged(value)
                }
            }
        }

        override fun onLevelChanged(level: Float) {
            // Pedal updates are ignored while the effect is switched off.
            if (this@JheLegendaryWahFragment.fxModel?.active?.get() != false) {
                runOnMainThread { listener.onPedalChanged(level) }
            }
        }
    }

    // ── Shared helpers ────────────────────────────────────────────────────────

    private fun setPedalStreaming(needsStream: Boolean) {
        // Passes this fragment together with fxIndex, so every start or stop targets the index
        // read in onViewCreated.
        wahPedalStream.startStreaming(this, fxIndex, needsStream)
    }

    /** Whether the full layout is used instead of the compact one. */
    private val isTabletLayout: Boolean
        get() = resources.getBoolean(R.bool.is_tablet)

    /** Runs [block] on the main thread. */
    private fun runOnMainThread(block: () -> Unit) {
        // With Main.immediate the block runs inline when the caller is already on the main thread
        // and is posted otherwise; each call creates its own scope.
        CoroutineScope(Dispatchers.Main.immediate).launch { block() }
    }
}
