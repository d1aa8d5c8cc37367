/*
 * Lists the modulation effects and the two six-band EQs in the same shape as the drives: dspID,
 * display name, lowest supported firmware Version and an icon that defaults to module_icon_mod.
 * The category is always "MOD", so the EQs are grouped with the modulations, and editor opens an
 * FxModulationFragment for the constant. Lookups match dspID exactly.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.FxModulationFragment
import app.model.EffectInfo

/**
 * The modulation effects and EQs.
 */
enum class FxModulation(
    val dspID: String,
    private val displayName: String,
    override val supportFirmwareVersion: Version,
    @DrawableRes private val res: Int = R.drawable.module_icon_mod,
) : EffectInfo {
    DigitalChorus("DigitalChorus", "Digital Chorus", Version("1.0")),
    ClonerChorus("ClonerChorus", "Cloner Chorus", Version("1.0")),
    Flanger("Flanger", "Flanger", Version("1.0")),
    Phaser("Phaser", "Phaser", Version("1.0")),
    Vibrato("Vibrato", "Vibrato", Version("1.0")),
    UniVibe("UniVibe", "Uni Vibe", Version("1.0")),
    ClassicVibe("ClassicVibe", "Classic Vibe", Version("1.0")),
    Tremolo("Tremolo", "Tremolo", Version("1.0")),
    Tremolator("Tremolator", "Tremolator", Version("1.0")),
    TremoloSquare("TremoloSquare", "Tremolo Square", Version("1.0")),
    GuitarEQ6("GuitarEQ6", "Guitar EQ 6", Version("1.0")),
    BassEQ6("BassEQ6", "Bass EQ 6", Version("1.0")),
    /**
     * AntiFeedback and VocalChorus need firmware 1.5, above the 1.4 of the JH entry and the 1.0 of
     * the rest.
     */
    AntiFeedback("AntiFeedback", "Anti Feedback", Version("1.5")),
    VocalChorus("VocalChorus", "Vocal Chorus", Version("1.5")),
    /**
     * The only constant with its own icon; iconRes and itemIconRes both return it.
     */
    JhVoodooVibeJr("JH.VoodooVibeJr", "JH Voodoo Vibe Jr", Version("1.4"), R.drawable.module_item_icon_mod_jh_voodoo_vibe_jr);

    override val category: String
        get() = "MOD"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = res
    override val itemIconRes: Int
        get() = res

    override fun sameFx(ID: String): Boolean = dspID == ID

    override fun editor(): Fragment = FxModulationFragment.newInstance(this)

    companion object {
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        // Scans the constants in declaration order and returns null when no dspID equals ID.
        fun findById(ID: String): FxModulation? = values().firstOrNull { it.dspID == ID }
    }
}
