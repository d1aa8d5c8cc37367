/*
 * Lists the delays, each with a DSP ID, a display name and the lowest firmware that supports it.
 * All of them share the default delay icon. Through EffectInfo the app reads category "DELAY", and
 * every entry opens DelayFragment.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.DelayFragment
import app.model.EffectInfo

/**
 * The delays. bpmIndex is the parameter that holds the tempo, kept when one delay replaces another.
 */
enum class FxDelay(
    val dspID: String,
    private val displayName: String,
    override val supportFirmwareVersion: Version,
    @DrawableRes private val res: Int = R.drawable.module_icon_delay,
) : EffectInfo {
    Digital("DelayMono", "Digital Delay", Version("1.0")),
    EchoFilt("DelayEchoFilt", "Echo Filt", Version("1.0")),
    AnalogDelay("VintageDelay", "Vintage Delay", Version("1.0")),
    Reverse("DelayReverse", "Reverse Delay", Version("1.0")),
    MultiHead("DelayMultiHead", "Multi Head Delay", Version("1.0")),
    EchoTape("DelayRe201", "Echo Tape", Version("1.0")),
    /**
     * VocalEcho alone needs firmware 1.5; every other delay needs 1.0.
     */
    VocalEcho("VocalEcho", "Vocal Echo", Version("1.5"));

    override val category: String
        get() = "DELAY"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = res
    override val itemIconRes: Int
        get() = res

    /**
     * Looked up by DSP ID in FxCompatibility.legacyFxCodes. An ID missing from that map gives 0.
     */
    val bpmIndex: Int
        get() = FxCompatibility.legacyFxCodes[dspID] ?: 0

    /**
     * Compares the DSP ID exactly.
     */
    override fun sameFx(ID: String): Boolean = dspID == ID

    override fun editor(): Fragment = DelayFragment.newInstance(this)

    companion object {
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        // Returns the first entry with that ID, or null when there is none.
        fun findById(ID: String): FxDelay? = values().firstOrNull { it.dspID == ID }
    }
}
