package command

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand.Companion.isUnsupported
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommandGroup
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.data.footswitch.globalCommandIndexes
import com.ixbevik.spark.ble.JamUpConst.SparkType

/**
 * Narrows a group's commands to those a switch can be given: the global commands only on the
 * switches that the controller type lists for them, and no command the amp type does not support.
 */
object CommandFilter {

    fun forSwitch(commands: List<FootSwitchCommand>, controlType: SparkControlType, switchIndex: Int): List<FootSwitchCommand> =
        commands.filter { it.group != FootSwitchCommandGroup.Global || switchIndex in controlType.globalCommandIndexes() }

    fun forSparkType(commands: List<FootSwitchCommand>, sparkType: SparkType): List<FootSwitchCommand> =
        commands.filterNot { it.isUnsupported(sparkType) }
}
