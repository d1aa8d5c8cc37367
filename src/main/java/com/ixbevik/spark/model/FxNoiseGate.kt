/*
 * Describes the single noise-gate effect as an EffectInfo, giving its DSP ID, display name, icons,
 * a minimum firmware of 1.0 and an editor fragment. The companion lookups let FxCompatibility
 * recognize and resolve the gate's dspID alongside the other effect enums.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.NoiseGateFragment
import app.model.EffectInfo

enum class FxNoiseGate(
    val dspID: String,
    private val displayName: String,
    @DrawableRes private val res: Int,
    override val supportFirmwareVersion: Version,
) : EffectInfo {
    NoiseGate(
        dspID = "bias.noisegate",
        displayName = "NoiseGate",
        res = R.drawable.module_icon_ng_25_noisegate,
        supportFirmwareVersion = FxCompatibility.fw10,
    );

    /**
     * The category is a fixed "GATE" string and is not taken from a constructor argument.
     */
    override val category: String
        get() = "GATE"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = res
    override val itemIconRes: Int
        get() = R.drawable.module_item_icon_ng_25_noisegate

    /**
     * Matches any noise-gate ID, not only this entry's own ID.
     */
    override fun sameFx(ID: String): Boolean {
        return containsId(ID)
    }

    override fun editor(): Fragment {
        return NoiseGateFragment.newInstance(this)
    }

    companion object {
        fun containsId(ID: String): Boolean {
            for (value in values()) {
                if (value.dspID == ID) {
                    return true
                }
            }
            return false
        }

        /**
         * With one entry, this returns that entry or null. If dspIDs were repeated, the last
         * declared match would win, while containsId stops at the first.
         */
        fun findById(ID: String): FxNoiseGate? {
            val matches: List<FxNoiseGate> = values().toList().filter { it.dspID == ID }
            return matches.lastOrNull()
        }
    }
}
