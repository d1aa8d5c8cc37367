package params

import com.ixbevik.spark.architecture.model.data.footswitch.CustomWah
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommandGroup
import com.ixbevik.spark.architecture.model.data.footswitch.Params
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlCustomWahValue
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.ble.JamUpConst.SparkType

/**
 * The foot-switch profiles' parameters: the defaults of a new profile (both custom wah speeds at
 * MIDDLE, the value an unknown speed falls back to) and, under global, every command of every
 * group in the order the groups are declared.
 */
object ParamsProvider {

    object AllCommands {
        /** Every command group, in the order they are listed. */
        val groups: List<FootSwitchCommandGroup> by lazy {
            listOf(
                FootSwitchCommandGroup.Global,
                FootSwitchCommandGroup.CreativeControl,
                FootSwitchCommandGroup.HardwarePreset,
                FootSwitchCommandGroup.StompBox,
                FootSwitchCommandGroup.YoutubeControl,
                FootSwitchCommandGroup.MusicControl,
                FootSwitchCommandGroup.Utilities,
                FootSwitchCommandGroup.Looper,
                FootSwitchCommandGroup.ExpPedal,
            )
        }

        val commands: List<FootSwitchCommand> by lazy { groups.flatMap { it.commands } }
    }

    val global = AllCommands

    /**
     * The command groups that a foot switch offers (every group but the EXP pedals'), in the order
     * they are listed; CommandFilter then narrows each group to the switch and the amp.
     */
    fun groups(sparkType: SparkType, controlType: SparkControlType, switchIndex: Int): List<FootSwitchCommandGroup> =
        AllCommands.groups - FootSwitchCommandGroup.ExpPedal

    /** The command groups that an EXP pedal offers. */
    fun expPedals(): List<FootSwitchCommandGroup> = listOf(FootSwitchCommandGroup.ExpPedal)

    fun defaultParams(): Params {
        val middle = SparkControlCustomWahValue.MIDDLE.speedValue.jsonIndex
        return Params(CustomWah(toeDown = middle, toeUp = middle))
    }
}
