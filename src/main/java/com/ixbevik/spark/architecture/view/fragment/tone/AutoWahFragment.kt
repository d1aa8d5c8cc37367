/*
 * Edits an auto-wah effect module, inflating a compact layout on tablets or a full knob layout
 * otherwise; every accessor below reads whichever of the two bindings was set. After the view is
 * created, the module model is fetched, the bypass toggle, sensitivity knob and program mode are
 * bound to it, and then the model is observed. Model callbacks update the views on the main
 * thread, while knob moves are written back into the model's params. Pedal streaming follows the
 * active state, and onDestroyView unregisters every listener before clearing the bindings.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.Observable
import base.BaseFragment
import app.bluetooth.Provider
import app.model.FxModel
import app.model.FxObserver
import app.model.VoxDeviceChecks
import app.repository.FootSwitchRepository
import app.ui.binding.KnobPanelBinding27
import app.ui.binding.WahPanelBinding
import com.bumptech.glide.Glide
import com.ixbevik.controls.Knob
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.view.widget.tone.JheWahControllerGroup
import com.ixbevik.spark.architecture.view.widget.tone.JheWahGridController
import com.ixbevik.spark.architecture.view.widget.tone.WahMeterView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AutoWahFragment : BaseFragment() {
    /**
     * Exactly one of these two bindings is non-null after onCreateView, so each getter below tries
     * fullBinding first and falls back to compactBinding.
     */
    private var compactBinding: WahPanelBinding? = null
    private var fullBinding: KnobPanelBinding27? = null
    private var wahViewModel: FxModel? = null
    /**
     * These three must be assigned before onViewCreated, because getFootSwitch and updateStream
     * read them; reading one unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var footSwitchRepository: FootSwitchRepository
    lateinit var hardwareSparkControlSource: AnalogPortSource
    lateinit var wahPedalStream: Provider
    /**
     * Scene index captured when the view is created; it is passed to the stream, and active-state
     * callbacks for any other scene are ignored.
     */
    private var fxIndex = 0
    /**
     * Set to false while setToggleStates changes the toggles from the model, so the checked
     * listener does not write the same state back to model.active.
     */
    private var syncingToggles = true

    companion object {
        // Keys in the module's parameter map
        private const val PARAM_KNOB_MODE = 0
        private const val PARAM_KNOB_NOB = 4
        private const val PARAM_LEVEL = 5
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = if (isTablet()) {
        WahPanelBinding.inflate(inflater, container, false).also {
            compactBinding = it
        }.root
    } else {
        KnobPanelBinding27.inflate(inflater, container, false).also {
            fullBinding = it
        }.root
    }

    override fun onDestroyView() {
        // Listeners are removed before the bindings are nulled, because findKnob resolves the knob
        // through those bindings.
        super.onDestroyView()
        GlobalPlayerController.getInstance().removeListener(fxStateListener)
        findKnob()?.knobValue?.removeOnPropertyChangedCallback(
            knobListener
        )
        wahViewModel?.removeObserver(pedalListener)
        updateStream(false)
        wahViewModel = null
        compactBinding = null
        fullBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fxIndex must be set before bindControls, since bindControls may call updateStream(true),
        // which passes it on.
        fxIndex = MainActivity.instance.multiSigPathModel.selectedIndex
        wahViewModel = MainActivity.instance.presetStore.run {
            getModule(dordaZoInfo.compWahIndex)
        }
        bindControls(view)
        GlobalPlayerController.getInstance().addListener(fxStateListener)
    }

    private val pedalListener = object : FxObserver {
        override fun onParamChanged(
            sceneId: Int,
            fxId: String,
            paramId: Int,
            value: Float
        ) {
            if (!hasFxId(fxId)) return
            when (paramId) {
                // The UI update is posted to the main thread, but streaming is updated on the
                // calling thread; streaming is turned on only if canUseFootSwitch accepts the new
                // mode with the current foot switch.
                PARAM_KNOB_MODE -> {
                    val mode = JheWahGridController.fromDspValue(value)
                    onMainThread { applyMode(mode) }
                    applyActive(
                        JheWahControllerGroup.canUseFootSwitch(mode, getFootSwitch())
                    )
                }

                PARAM_KNOB_NOB -> onMainThread { applyKnobValue(value) }
                PARAM_LEVEL -> onLevelChanged(value)
            }
        }

        override fun onActiveChanged(
            sceneId: Int,
            fxId: String,
            isActive: Boolean
        ) {
            // Unlike param changes, active changes are also filtered by scene index.
            if (!hasFxId(fxId) || sceneId != fxIndex) return
            onMainThread { applyPedalActive(isActive) }
            applyActive(isActive)
            // A bypassed effect resets the meter to zero, so it does not keep showing the last
            // level.
            if (!isActive) onMainThread { findMeterView()?.setPedalValue(0f) }
        }

        override fun onLevelChanged(level: Float) {
            // Level is dropped only when the model reports inactive; when the model is null the
            // comparison is false and the level is still shown.
            if (wahViewModel?.active?.get() == false) return
            onMainThread { findMeterView()?.setPedalValue(level) }
        }

        private fun applyActive(isActive: Boolean) {
            updateStream(isActive)
        }

        private fun applyPedalActive(isActive: Boolean) {
            setToggleStates(isActive)
        }

        private fun applyMode(mode: JheWahGridController.Companion.ProgramMode) {
            applyProgramMode(mode)
        }

        private fun applyKnobValue(value: Float) {
            // Skips calling setKnobValue when the knob already shows this value.
            if (findKnob()?.knobValue?.get() != value) {
                findKnob()?.setKnobValue(value)
            }
        }
    }

    private val knobListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Any knob change, including one from setKnobValue, stores the current value under
            // PARAM_KNOB_NOB.
            val value = findKnob()?.knobValue?.get() ?: return
            wahViewModel?.params?.put(PARAM_KNOB_NOB, value)
        }
    }

    /**
     * Kept in a field so that onDestroyView removes the same lambda instance it added.
     */
    private val fxStateListener: (Boolean) -> Unit = { fxEnabled ->
        compactBinding?.separatorView?.visibility =
            if (fxEnabled) View.VISIBLE else View.GONE
        fullBinding?.bottomDivider?.visibility =
            if (fxEnabled) View.VISIBLE else View.GONE
    }

    private fun bindControls(view: View) {
        fullBinding?.sideIcon?.let {
            Glide.with(view).load(R.drawable.editor_comp_bg_auto_wah).into(it)
        } ?: compactBinding?.arrowImage?.let {
            Glide.with(view).load(R.drawable.editor_comp_bg_auto_wah).into(it)
        }
        // With no model, none of the controls are bound and no observer is registered.
        val model = wahViewModel ?: return
        val fxToggle = fullBinding?.bypassToggle ?: compactBinding?.toggleButton
        val isActive = model.active.get()
        fxToggle?.isChecked = isActive
        setPedalEnabled(isActive)
        fxToggle?.setOnCheckedChangeListener { _, isChecked ->
            setPedalEnabled(isChecked)
            // Turning the effect off from the toggle also clears the meter; model.active is
            // written only when the change came from the user.
            if (!isChecked) findMeterView()?.setPedalValue(0f)
            if (syncingToggles) model.active.set(isChecked)
        }
        if (isActive) updateStream(true)
        getSensitivityLabel()?.text = "Sensitivity"
        // The initial value is applied before knobListener is attached, so this first set does not
        // trigger a params write.
        findKnob()?.setKnobValue(JheWahControllerGroup.readSensitivityValue(model))
        findKnob()?.knobValue?.addOnPropertyChangedCallback(
            knobListener
        )
        val mode = JheWahControllerGroup.readProgramMode(model)
        // Any mode other than manual is stored as MODE_AUTO, but the layout is still chosen from
        // the mode that was read.
        if (mode != JheWahGridController.Companion.ProgramMode.MODE_MANUAL) {
            model.params[PARAM_KNOB_MODE] =
                JheWahGridController.Companion.ProgramMode.MODE_AUTO.dspValue
        }
        applyProgramMode(mode)
        // Tapping the pedal area always switches to auto mode and shows the alternate layout.
        getPedalView()?.setOnClickListener {
            model.run {
                params[PARAM_KNOB_MODE] = JheWahGridController.Companion.ProgramMode.MODE_AUTO.dspValue
                applyProgramMode(JheWahGridController.Companion.ProgramMode.MODE_AUTO)
            }
        }
        // The observer is added last, after the initial state has been applied to the views.
        model.addObserver(pedalListener)
    }

    private fun applyProgramMode(mode: JheWahGridController.Companion.ProgramMode) {
        // Manual mode shows the control group and hides the alternate layout; every other mode
        // does the reverse.
        val manualMode = mode == JheWahGridController.Companion.ProgramMode.MODE_MANUAL
        getControlGroup()?.setVisibleOrGone(manualMode)
        getAlternateLayout()?.setVisibleOrGone(!manualMode)
    }

    private fun getPedalView(): View? =
        fullBinding?.panelLayout ?: compactBinding?.contentLayout

    private fun getFootSwitch() =
        hardwareSparkControlSource.footSwitch
            ?: footSwitchRepository.footSwitch

    private fun getControlGroup(): Group? = fullBinding?.controlGroup
        ?: compactBinding?.valueGroup

    private fun getAlternateLayout(): ConstraintLayout? =
        fullBinding?.sideLayout ?: compactBinding?.meterLayout

    private fun findKnob(): Knob? =
        fullBinding?.gainKnob ?: compactBinding?.knob

    private fun getSensitivityLabel(): TextView? = fullBinding?.labelText
        ?: compactBinding?.valueText

    private fun findMeterView(): WahMeterView? =
        fullBinding?.meterView ?: compactBinding?.wahMeter

    private fun isTablet(): Boolean = resources.getBoolean(R.bool.is_tablet)
    private fun hasFxId(fxId: String): Boolean =
        VoxDeviceChecks.isRemoteVoxDevice(fxId)

    private fun setToggleStates(isActive: Boolean) {
        // The guard wraps both setters, so whichever toggle exists fires its listener without
        // writing to the model.
        syncingToggles = false
        fullBinding?.bypassToggle?.isChecked = isActive
        compactBinding?.toggleButton?.isChecked = isActive
        syncingToggles = true
    }

    private fun updateStream(isActive: Boolean) {
        // The fragment, the scene index and the on/off flag are handed to the provider.
        wahPedalStream.stream(
            this,
            fxIndex,
            isActive
        )
    }

    private fun setPedalEnabled(enabled: Boolean) {
        // Disabled state dims the alternate layout to 20 percent opacity and disables the knob.
        getAlternateLayout()?.alpha = if (enabled) 1.0f else 0.2f
        findKnob()?.isEnabled = enabled
    }

    // Runs the block on the main dispatcher
    private fun onMainThread(block: () -> kotlin.Unit) {
        // Main.immediate runs the block at once when the caller is already on the main thread, and
        // otherwise posts it; a fresh scope is created for each call.
        CoroutineScope(Dispatchers.Main.immediate)
            .launch {
                block()
            }
    }
}
