/*
 * Lists the preamps with their dspID, display name, lowest supported firmware Version and the knob
 * style their editor gets through getKnobStyle. The category is "PREAMP", and the icons,
 * background and cab drawables are the same for every constant; only the knob style and the
 * version vary. editor opens a PreampFragment for the constant.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.controls.Knob
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.PreampFragment
import app.model.EffectInfo

/**
 * The preamps: the vocal and acoustic ones, and the bass preamp with its own editor layout.
 */
enum class FxPreamp(
    val dspID: String,
    private val displayName: String,
    override val supportFirmwareVersion: Version,
    private val knobStyleRes: Knob.styleRes,
) : EffectInfo {
    Preamp73("Preamp73", "Preamp 73", Version("1.5"), Knob.styleRes.JamUpKnob_06),
    ParaAcousticPreAmp("ParaAcousticPreAmp", "Para Acoustic PreAmp", Version("1.5"), Knob.styleRes.JamUpKnob_07),
    /**
     * BassPreamp needs firmware 1.0, while the other two need 1.5.
     */
    BassPreamp("BassPreamp", "Bass Preamp", Version("1.0"), Knob.styleRes.JamUpKnob_08);

    override val category: String
        get() = "PREAMP"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = R.drawable.module_icon_preamp
    override val itemIconRes: Int
        get() = R.drawable.module_icon_preamp

    @DrawableRes
    fun getBackgroundRes(): Int = R.drawable.editor_amp_bg_01_acoustic

    @DrawableRes
    fun getCabRes(): Int = R.drawable.editor_amp_cab_01

    fun getKnobStyle(): Knob.styleRes = knobStyleRes

    override fun sameFx(ID: String): Boolean = dspID == ID

    override fun editor(): Fragment = PreampFragment.newInstance(this)

    companion object {
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        // Null when no constant's dspID equals ID exactly.
        fun findById(ID: String): FxPreamp? = values().firstOrNull { it.dspID == ID }
    }
}
