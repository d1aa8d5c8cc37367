/*
 * Lists the amp models the editor offers. Each entry pairs the DSP ID the amp uses with a display
 * name, an icon, the lowest firmware that supports it and a knob style. Through EffectInfo, the
 * rest of the app reads category "AMP", the ID, the name and the icon, and opens AmpFragment for
 * an entry. The companion finds entries by DSP ID.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.controls.Knob
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.AmpFragment
import app.model.EffectInfo

/**
 * The amps. Each has its editor art: the panel background, the cabinet and the knob style.
 */
enum class FxAmp(
    val dspID: String,
    private val displayName: String,
    @DrawableRes private val res: Int,
    override val supportFirmwareVersion: Version,
    val knobStyle: Knob.styleRes,
    @DrawableRes val backgroundRes: Int = R.drawable.editor_amp_bg_01_acoustic,
    @DrawableRes val cabRes: Int = R.drawable.editor_amp_cab_01,
) : EffectInfo {
    /**
     * All six entries need firmware 1.4. None sets backgroundRes or cabRes, so all of them share
     * the default panel and cabinet art.
     */
    JhJtm45("JH.JTM45", "JH JTM45", R.drawable.module_item_icon_amp_jh_jtm_45, Version("1.4"), Knob.styleRes.JamUpKnob_01),
    JhSuperLead100("JH.SuperLead100", "JH Super Lead 100", R.drawable.module_item_icon_amp_jh_super_lead_100, Version("1.4"), Knob.styleRes.JamUpKnob_02),
    JhBassMaster("JH.Bassman50Silver", "JH Bass Master", R.drawable.module_item_icon_amp_jh_bass_master, Version("1.4"), Knob.styleRes.JamUpKnob_03),
    JhDShowMaster("JH.DualShowman", "JH D Show Master", R.drawable.module_item_icon_amp_jh_d_show_master, Version("1.4"), Knob.styleRes.JamUpKnob_03),
    JhSunn100("JH.Sunn100", "JH Sunn 100", R.drawable.module_item_icon_amp_jh_sunn_100, Version("1.4"), Knob.styleRes.JamUpKnob_04),
    JhSoundCity100("JH.SoundCity100", "JH Sound City 100", R.drawable.module_item_icon_amp_jh_sound_city_100, Version("1.4"), Knob.styleRes.JamUpKnob_05);

    override val category: String
        get() = "AMP"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = res
    /**
     * Same picture as iconRes; both come from res.
     */
    override val itemIconRes: Int
        get() = res

    /**
     * Compares the DSP ID exactly, so case and spelling must match.
     */
    override fun sameFx(ID: String): Boolean = dspID == ID

    override fun editor(): Fragment = AmpFragment.newInstance(this)

    companion object {
        // True when any entry has this DSP ID.
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        // Returns the first entry with a matching ID, or null. Example: findById("JH.Sunn100")
        // gives JhSunn100, and findById("Sunn100") gives null.
        fun findById(ID: String): FxAmp? = values().firstOrNull { it.dspID == ID }
    }
}
