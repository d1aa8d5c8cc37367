/*
 * Lists the reverbs with their dspID, display name and lowest supported firmware Version; the
 * category is "REVERB" and editor opens a ReverbFragment. The methods that take a mode all start
 * from modeNumber, which gives a number only for Reverb. So the vocal reverbs keep their plain
 * name and a null item icon for any mode.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.ReverbFragment
import app.model.EffectInfo

/**
 * The reverbs. The plain reverb has nine modes, chosen by its parameter 6 (0.0, 0.1 ... 0.8); its
 * icon, editor background and name follow the mode.
 */
enum class FxReverb(
    val dspID: String,
    private val displayName: String,
    override val supportFirmwareVersion: Version,
) : EffectInfo {
    /**
     * Its dspID is "bias.reverb", not its name, so findById("Reverb") returns null.
     */
    Reverb("bias.reverb", "Reverb", Version("1.0")),
    VocalMellowReverb("VocalMellowReverb", "Vocal Mellow Reverb", Version("1.5")),
    VocalBrilliantReverb("VocalBrilliantReverb", "Vocal Brilliant Reverb", Version("1.5"));

    override val category: String
        get() = "REVERB"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = R.drawable.module_icon_reverb
    override val itemIconRes: Int
        get() = R.drawable.module_icon_reverb

    /** The mode's number, 1 to 9, or 0 when there is no mode or this reverb has none. */
    private fun modeNumber(mode: Float?): Int {
        if (this != Reverb || mode == null) return 0
        // Maps a mode of 0.0 to 1 and 0.8 to 9; for example 0.3 * 10 rounds to 3, giving 4. A mode
        // of 0.9 gives 10 and -0.1 gives 0, both outside 1..9, so the answer is 0.
        val number = Math.round(mode * 10) + 1
        return if (number in 1..9) number else 0
    }

    @DrawableRes
    fun reverbIconRes(mode: Float?): Int = iconRes

    @DrawableRes
    fun reverbItemIconRes(mode: Float?): Int? = if (modeNumber(mode) == 0) null else iconRes

    @DrawableRes
    fun reverbBackgroundRes(mode: Float?): Int = R.drawable.editor_amp_bg_01_acoustic

    /**
     * Reverb with mode 0.3 reads "Reverb 4"; with a null mode, or for either vocal reverb, the
     * plain name is returned.
     */
    fun displayName(mode: Float?): String =
        if (modeNumber(mode) == 0) displayName else "$displayName ${modeNumber(mode)}"

    override fun sameFx(ID: String): Boolean = dspID == ID

    override fun editor(): Fragment = ReverbFragment.newInstance(this)

    companion object {
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        fun findById(ID: String): FxReverb? = values().firstOrNull { it.dspID == ID }
    }
}
