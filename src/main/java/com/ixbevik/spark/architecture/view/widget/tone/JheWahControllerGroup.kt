/*
 * Binds one wah effect's parameters from an FxModel to a grid controller, three knobs, a bar/ms
 * switch and a value readout, and keeps both sides in step. Views are looked up in
 * onFinishInflate, so setFxModel only reaches them after inflation. setFxModel loads the current
 * values, swaps the model observer and installs the switch, knob and mode listeners. Device
 * updates come in through handleDspParamsUpdated and reach applyParam on the main thread.
 * applyParam touches a view only when its value differs. applyMode and applyBarMsMode decide which
 * knob is visible and which one's display text feeds the readout.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.FxModel
import app.model.VoxDeviceChecks
import fx.boolToFloat
import fx.floatOrZero
import fx.isNonZero
import com.ixbevik.controls.Knob
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JheWahControllerGroup(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var gridController: JheWahGridController? = null
    private var valueText: TextView? = null
    private var unitText: TextView? = null
    var barKnob: Knob? = null
        private set
    var msKnob: Knob? = null
        private set
    var sensitivityKnob: Knob? = null
        private set
    private var enableSwitch: SwitchCompat? = null
    private var labelView: TextView? = null
    var fxModel: FxModel? = null
        private set
    private val fxListener = GroupFxParamListener(this)
    /**
     * Kept in a field so the same instance that setFxModel registers can be passed to
     * removeModeListener when the view detaches.
     */
    private val modeListener: (JheWahGridController.Companion.ProgramMode) -> Unit = {
        applyModeFromListener(it)
    }
    /**
     * Shared by all three knobs, but only the visible knob holds it; the hidden knobs get empty
     * lambdas, so only one knob writes the readout.
     */
    private val displayListener: (String) -> Unit = {
        setValueText(it)
    }
    private val barValueListener = JheWahKnobThreeCallback(this)
    private val msValueListener = JheWahKnobTwoCallback(this)
    private val sensitivityValueListener = JheWahKnobOneCallback(this)

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.j5, this)
    }

    private fun setValueText(text: String) {
        valueText?.text = text
    }

    private fun applyModeFromListener(mode: JheWahGridController.Companion.ProgramMode) {
        applyMode(mode)
    }

    /**
     * Visibility follows the switch at once, but param 1 is written only when it differs from the
     * model, so a toggle that merely mirrors the model writes nothing back.
     */
    private fun onSwitchToggled(fxModel: FxModel, button: CompoundButton, isChecked: Boolean) {
        applyBarMsMode(isChecked)
        if (isChecked != readSwitchState(fxModel)) {
            fxModel.paramMap[1] = boolToFloat(isChecked)
        }
    }

    // Param indices: 0 program mode, 1 bar/ms switch, 2 ms, 3 bar, 4 sensitivity
    private fun applyParam(index: Int, value: Float) {
        // Each branch writes only on a real change, so repeating the value already shown leaves
        // the view untouched.
        when (index) {
            0 -> fxModel?.let {
                val mode = JheWahGridController.Companion.fromDspValue(value)
                if (readProgramMode(it) != mode) applyMode(mode)
            }
            1 -> {
                val isOn = value.isNonZero()
                // Changing isChecked here fires the listener from setFxModel, which runs
                // onSwitchToggled with the new state.
                if (enableSwitch?.isChecked != isOn) enableSwitch?.isChecked = isOn
            }

            2 -> {
                if (value != msKnob?.knobValue?.get()) msKnob?.knobValue?.set(value)
            }

            3 -> {
                if (value != barKnob?.knobValue?.get()) barKnob?.knobValue?.set(value)
            }

            4 -> {
                if (value != sensitivityKnob?.knobValue?.get()) sensitivityKnob?.knobValue
                    ?.set(value)
            }
        }
    }

    private fun applyBarMsMode(isChecked: Boolean) {
        if (isChecked) {
            barKnob?.visibility = View.VISIBLE
            msKnob?.visibility = View.GONE
            unitText?.text = "Bar"
            // The fallback also covers a missing bar knob: null becomes "" and then "1".
            valueText?.text = (barKnob?.currentDisplayValue ?: "").ifEmpty { "1" }
            barKnob?.onDisplayChanged = displayListener
            // The ms knob is hidden here, so its display changes are dropped so they cannot
            // overwrite the bar readout.
            msKnob?.onDisplayChanged = { }
        } else {
            barKnob?.visibility = View.GONE
            msKnob?.visibility = View.VISIBLE
            unitText?.text = "ms"
            valueText?.text = (msKnob?.currentDisplayValue ?: "").ifEmpty { "125" }
            msKnob?.onDisplayChanged = displayListener
            barKnob?.onDisplayChanged = {}
        }
    }

    internal fun handleDspParamsUpdated(fxID: String, index: Int, value: Float) {
        // Updates whose fxID fails the remote Vox device check are ignored.
        if (!VoxDeviceChecks.isRemoteVoxDevice(fxID)) return
        // Main.immediate runs the block inline when the caller is already on the main thread and
        // posts it otherwise; applyParam changes views in either case.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            applyParam(index, value)
        }
    }

    private fun applyMode(mode: JheWahGridController.Companion.ProgramMode) {
        if (mode == JheWahGridController.Companion.ProgramMode.MODE_AUTO) {
            sensitivityKnob?.visibility = View.VISIBLE
            barKnob?.visibility = View.GONE
            msKnob?.visibility = View.GONE
            unitText?.text = "Sensitivity"
            valueText?.text = (sensitivityKnob?.currentDisplayValue ?: "").ifEmpty { "0.0" }
            sensitivityKnob?.onDisplayChanged = displayListener
            barKnob?.onDisplayChanged = {}
            msKnob?.onDisplayChanged = {}
            // In auto mode the switch is greyed to 0.2 alpha and disabled. Its checked state is
            // kept, so returning to another mode restores the earlier bar or ms choice.
            enableSwitch?.alpha = 0.2f
            enableSwitch?.isEnabled = false
            labelView?.alpha = 0.2f
        } else {
            sensitivityKnob?.visibility = View.GONE
            sensitivityKnob?.onDisplayChanged = {}
            // With no switch found, this falls back to bar mode (true).
            applyBarMsMode(enableSwitch?.isChecked ?: true)
            enableSwitch?.alpha = 1.0f
            enableSwitch?.isEnabled = true
            labelView?.alpha = 1.0f
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gridController?.removeModeListener(modeListener)
        fxModel?.removeObserver(fxListener)
        // Clearing the field means a later setFxModel has no old model to unregister.
        fxModel = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        gridController = findViewById(R.id.w8)
        valueText = findViewById(R.id.c6)
        unitText = findViewById(R.id.b6)
        barKnob = findViewById(R.id.ga)
        msKnob = findViewById(R.id.fa)
        sensitivityKnob = findViewById(R.id.ea)
        enableSwitch = findViewById(R.id.Q1)
        labelView = findViewById(R.id.ti)

        barKnob?.broadcastOn = false
        msKnob?.broadcastOn = false
        sensitivityKnob?.broadcastOn = false
    }

    /**
     * While true, the intercept below claims every touch event, so the child knobs and the switch
     * get none.
     */
    var isDisabled = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isDisabled) true else super.onInterceptTouchEvent(ev)
    }

    /**
     * The switch listener is cleared before isChecked is set from the model, so this initial sync
     * does not run onSwitchToggled and write param 1 back. The listeners and observers are
     * attached only after the views show the model's values.
     */
    fun setFxModel(fxModel: FxModel) {
        this.fxModel?.removeObserver(fxListener)
        this.fxModel = fxModel
        gridController?.setFxModel(fxModel)
        barKnob?.setKnobValue(readBarValue(fxModel))
        msKnob?.setKnobValue(readMsValue(fxModel))
        sensitivityKnob?.setKnobValue(readSensitivityValue(fxModel))
        enableSwitch?.setOnCheckedChangeListener(null)
        enableSwitch?.isChecked = readSwitchState(fxModel)
        applyMode(readProgramMode(fxModel))

        enableSwitch?.setOnCheckedChangeListener { button, isChecked ->
            onSwitchToggled(fxModel, button, isChecked)
        }

        barKnob?.knobValue?.addOnPropertyChangedCallback(barValueListener)
        msKnob?.knobValue?.addOnPropertyChangedCallback(msValueListener)
        sensitivityKnob?.knobValue?.addOnPropertyChangedCallback(sensitivityValueListener)
        fxModel.addObserver(fxListener)
        gridController?.addModeListener(modeListener)
    }

    companion object {
        /**
         * Param 0 goes through the same fromDspValue mapping that applyParam uses for live
         * updates.
         */
        fun readProgramMode(fxModel: FxModel): JheWahGridController.Companion.ProgramMode {
            val value = fxModel.paramMap[0].floatOrZero()
            return JheWahGridController.Companion.fromDspValue(value)
        }

        fun readSwitchState(fxModel: FxModel): Boolean {
            return fxModel.paramMap[1].isNonZero()
        }

        fun readBarValue(fxModel: FxModel): Float {
            return fxModel.paramMap[3].floatOrZero()
        }

        fun readMsValue(fxModel: FxModel): Float {
            return fxModel.paramMap[2].floatOrZero()
        }

        fun readSensitivityValue(fxModel: FxModel): Float {
            return fxModel.paramMap[4].floatOrZero()
        }

        /**
         * Foot-switch use is allowed in every mode except manual, where it needs a switch of type
         * SparkControlXSN3. For example, manual mode with a null switch gives false, and any other
         * mode gives true even when the switch is null.
         */
        fun canUseFootSwitch(mode: JheWahGridController.Companion.ProgramMode, fs: FootSwitch?): Boolean {
            return mode != JheWahGridController.Companion.ProgramMode.MODE_MANUAL
                    || fs?.type == SparkControlType.SparkControlXSN3
        }
    }
}
