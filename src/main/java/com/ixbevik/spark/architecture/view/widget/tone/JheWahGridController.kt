/*
 * A six-button picker for a JheWah program mode, kept in step with parameter 0 of an FxModel in
 * both directions. A click goes to applyMode, which marks the matching button selected, writes the
 * mode's dspValue into the model's params[0] and calls every mode listener. Model changes come
 * back through fxObserver and are applied with notifyFxModel false, so they are not written back.
 * setFxModel swaps the observed model. Detaching from the window drops the model and all
 * listeners, so both must be set again after a reattach.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import app.model.FxModel
import app.model.FxObserver
import app.model.VoxDeviceChecks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixbevik.spark.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 自定義 Wah 模式部件，提供 MODE1~5 與 AUTO 的選擇與同步 */
class JheWahGridController(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    companion object {
        private const val OFFSET = 0.2f

        /** 依 DSP 數值找出對應模式，找不到時回傳 MODE_1 */
        fun fromDspValue(value: Float): ProgramMode =
            ProgramMode.entries.firstOrNull { it.dspValue == value } ?: ProgramMode.MODE_1

        /** 對應 JheWah 的程式模式枚舉 */
        enum class ProgramMode(val dspValue: Float) {
            MODE_1(0f * OFFSET),
            MODE_2(1f * OFFSET),
            MODE_3(2f * OFFSET),
            MODE_4(3f * OFFSET),
            MODE_5(4f * OFFSET),
            MODE_MANUAL(0.9f),
            MODE_AUTO(5f * OFFSET)
        }
    }

    private var fxModel: FxModel? = null
    private var mode = ProgramMode.MODE_1
    private val modeListeners = mutableListOf<(ProgramMode) -> Unit>()

    private val fxObserver = object : FxObserver {
        override fun onParamChanged(type: Int, fxID: String, paramId: Int, value: Float) {
            // Only parameter 0 from fxIDs accepted by VoxDeviceChecks.isRemoteVoxDevice drives the
            // mode; other updates are ignored.
            if (VoxDeviceChecks.isRemoteVoxDevice(fxID) && paramId == 0) {
                // Main.immediate runs the update at once when already on the main thread and
                // otherwise posts it there, because applyMode touches views.
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    applyMode(fromDspValue(value), notifyFxModel = false)
                }
            }
        }
    }

    private var mode1Button: ViewGroup? = null
    private var mode2Button: ViewGroup? = null
    private var mode3Button: ViewGroup? = null
    private var mode4Button: ViewGroup? = null
    private var mode5Button: ViewGroup? = null
    private var autoButton: ViewGroup? = null

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Both layouts need the six mode ids; a missing id leaves its button null, and every later
        // ?. call on it is skipped.
        val layoutRes = if (resources.getBoolean(R.bool.use_alternate_layout)) R.layout.jhe_wah_grid_controller_alternate else R.layout.jhe_wah_grid_controller
        inflate(context, layoutRes, this)
    }

    fun setFxModel(fxModel: FxModel) {
        this.fxModel?.removeObserver(fxObserver)
        this.fxModel = fxModel
        // When the model has no value for parameter 0, the current mode is kept.
        fxModel.paramMap[0]?.let { value ->
            applyMode(fromDspValue(value), notifyFxModel = false)
        }
        fxModel.addObserver(fxObserver)
    }

    fun addModeListener(listener: (ProgramMode) -> Unit) {
        modeListeners += listener
    }

    fun removeModeListener(listener: (ProgramMode) -> Unit) {
        modeListeners -= listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mode1Button = findViewById(R.id.jhe_wah_mode_1)
        mode2Button = findViewById(R.id.jhe_wah_mode_2)
        mode3Button = findViewById(R.id.jhe_wah_mode_3)
        mode4Button = findViewById(R.id.jhe_wah_mode_4)
        mode5Button = findViewById(R.id.jhe_wah_mode_5)
        autoButton = findViewById(R.id.jhe_wah_mode_auto)

        mode1Button?.setOnClickListener(::selectMode1)
        mode2Button?.setOnClickListener(::selectMode2)
        mode3Button?.setOnClickListener(::selectMode3)
        mode4Button?.setOnClickListener(::selectMode4)
        mode5Button?.setOnClickListener(::selectMode5)
        autoButton?.setOnClickListener(::selectAuto)

        // If a model was set before inflation finished, the mode is re-read now that the buttons
        // exist. This call uses the default notifyFxModel true, so it also writes to the model and
        // calls the listeners.
        fxModel?.let { fxModel ->
            mode = JheWahControllerGroup.readProgramMode(fxModel)
            applyMode(mode)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fxModel?.removeObserver(fxObserver)
        fxModel = null
        modeListeners.clear()
    }

    private fun selectMode1(view: View) = applyMode(ProgramMode.MODE_1)
    private fun selectMode2(view: View) = applyMode(ProgramMode.MODE_2)
    private fun selectMode3(view: View) = applyMode(ProgramMode.MODE_3)
    private fun selectMode4(view: View) = applyMode(ProgramMode.MODE_4)
    private fun selectMode5(view: View) = applyMode(ProgramMode.MODE_5)
    private fun selectAuto(view: View) = applyMode(ProgramMode.MODE_AUTO)

    fun applyMode(mode: ProgramMode, notifyFxModel: Boolean = true) {
        this.mode = mode
        mode1Button?.isSelected = mode == ProgramMode.MODE_1
        mode2Button?.isSelected = mode == ProgramMode.MODE_2
        mode3Button?.isSelected = mode == ProgramMode.MODE_3
        mode4Button?.isSelected = mode == ProgramMode.MODE_4
        mode5Button?.isSelected = mode == ProgramMode.MODE_5
        autoButton?.isSelected = mode == ProgramMode.MODE_AUTO

        if (notifyFxModel) {
            // This is skipped for model-driven updates, so a value never echoes back to the model.
            fxModel?.params?.put(0, mode.dspValue)
        }
        // Listeners fire for user clicks and for model-driven changes alike.
        modeListeners.forEach { it.invoke(mode) }
    }
}
