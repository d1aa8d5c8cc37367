/*
 * Lists the effects of the compressor slot, each with a DSP ID, a display name, the lowest
 * firmware that supports it and an icon. The plain compressors share the default icon, and the two
 * 846 entries share the pedal icon. Through EffectInfo the app reads category "COMP", and editor()
 * picks the panel per entry. The companion finds entries by DSP ID.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.CompFragment
import com.ixbevik.spark.architecture.view.fragment.tone.AutoWahFragment
import com.ixbevik.spark.architecture.view.fragment.tone.JheLegendaryWahFragment
import app.model.EffectInfo

/**
 * The compressors, with the two wahs of the 846 pedal (its plain and its auto mode).
 */
enum class FxComp(
    val dspID: String,
    private val displayName: String,
    override val supportFirmwareVersion: Version,
    @DrawableRes private val res: Int = R.drawable.module_icon_comp,
) : EffectInfo {
    RedComp("RedComp", "Red Comp", Version("1.0")),
    BassComp("BassComp", "Bass Comp", Version("1.0")),
    /**
     * Comp76 and MicComp need firmware 1.5; the other plain compressors need 1.0.
     */
    Comp76("Comp76", "Comp 76", Version("1.5")),
    LAComp("LAComp", "LA Comp", Version("1.0")),
    MicComp("MicComp", "Mic Comp", Version("1.5")),
    OpticalComp("OpticalComp", "Optical Comp", Version("1.0")),
    SustainComp("SustainComp", "Sustain Comp", Version("1.0")),
    /**
     * The two 846 entries share an icon but have different DSP IDs, so lookups still tell them
     * apart.
     */
    JhVox846("JH.Vox846", "JH Vox 846", Version("1.4"), R.drawable.module_item_icon_comp_jh_vox_846),
    AutoWah("Vox846.Auto", "Auto Wah", Version("1.4"), R.drawable.module_item_icon_comp_jh_vox_846);

    override val category: String
        get() = "COMP"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = res
    override val itemIconRes: Int
        get() = res

    override fun sameFx(ID: String): Boolean = dspID == ID

    /** Each wah of the 846 pedal has its pedal panel; the other entries, the compressor page. */
    override fun editor(): Fragment = when (this) {
        // Example: findById("Vox846.Auto")?.editor() gives an AutoWahFragment, while
        // findById("RedComp")?.editor() gives the compressor page.
        AutoWah -> AutoWahFragment()
        JhVox846 -> JheLegendaryWahFragment()
        else -> CompFragment.newInstance(this)
    }

    companion object {
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        /**
         * Returns null when no entry has that ID.
         */
        fun findById(ID: String): FxComp? = values().firstOrNull { it.dspID == ID }
    }
}
