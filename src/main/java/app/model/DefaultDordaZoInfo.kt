/*
 * Supplies a fixed seven-stage chain layout: a label for each index from 0 to 6, plus the index of
 * each named stage, with the selected index starting at 0.
 */
package app.model

import android.content.Context
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig

class DefaultDordaZoInfo(context: Context) : DordaZoInfo {
    /**
     * The index-1 label depends on AppConfig.isInternalBuild, and the other six labels are fixed
     * strings.
     */
    override val chainNames: Map<Int, String> = mutableMapOf(
        0 to "noisegate",
        1 to if (AppConfig.isInternalBuild) context.getString(R.string.M) else "comp/wah",
        2 to "drive",
        3 to "amp",
        4 to "mod/eq",
        5 to "delay",
        6 to "reverb"
    )
    override var selectedIndex: Int = 0
    override val compWahIndex: Int = 1
    override val driveIndex: Int = 2
    override val ampIndex: Int = 3
    override val modEqIndex: Int = 4
    override val delayIndex: Int = 5
    override val reverbIndex: Int = 6
}
