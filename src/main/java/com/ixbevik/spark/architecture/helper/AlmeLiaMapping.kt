/*
 * Maps the app's footswitch model onto the AlmeLia peripheral's ports, LEDs and colors. A switch
 * event becomes a CommandSwitchId, getAlmeLiaPort turns that id into a physical ATPort for the
 * controller type, and toAlmeLiaLed picks the LED on that port. An LED's look comes from two
 * separate lookups on the same LedColor: toAlmeLiaLedColor gives the RGB value and
 * getLedBrightness gives the level.
 */
package com.ixbevik.spark.architecture.helper

import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.atsc.ATPort
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchEvent
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlLedConfig
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.view.widget.tone.CommandSwitchId

/**
 * Returns null when the type is neither SparkControl nor SparkControlX, or when that type has no
 * port for the switch. SparkControl has no A or B switch, so SwitchA and SwitchB give null there.
 */
fun FootSwitch.getAlmeLiaPort(commandSwitchId: CommandSwitchId): ATPort? {
    return when (type) {
        SparkControlType.SparkControl -> {
            when (commandSwitchId) {
                CommandSwitchId.Switch1 -> ATPort.ATPort1
                // On SparkControl switches 2 and 3 are crossed, so Switch2 goes to port 3 and
                // Switch3 goes to port 2.
                CommandSwitchId.Switch2 -> ATPort.ATPort3
                CommandSwitchId.Switch3 -> ATPort.ATPort2
                CommandSwitchId.Switch4 -> ATPort.ATPort4
                else -> null
            }
        }
        // On SparkControlX, switches A and B take ports 3 and 6. That moves Switch3 and Switch4 to
        // ports 4 and 5.
        SparkControlType.SparkControlX -> {
            when (commandSwitchId) {
                CommandSwitchId.Switch1 -> ATPort.ATPort1
                CommandSwitchId.Switch2 -> ATPort.ATPort2
                CommandSwitchId.Switch3 -> ATPort.ATPort4
                CommandSwitchId.Switch4 -> ATPort.ATPort5
                CommandSwitchId.SwitchA -> ATPort.ATPort3
                CommandSwitchId.SwitchB -> ATPort.ATPort6
                else -> null
            }
        }
        else -> null
    }
}

/**
 * This set must match the ports getAlmeLiaPort can return for the same type. SparkControl leaves
 * ports 5 and 6 unused.
 */
fun SparkControlType.getAlmeLiaPorts(): Set<ATPort> {
    // Any other type gives an empty set, which matches getAlmeLiaPort returning null for that
    // type.
    return when (this) {
        SparkControlType.SparkControl -> {
            setOf(ATPort.ATPort1, ATPort.ATPort2, ATPort.ATPort3, ATPort.ATPort4)
        }
        SparkControlType.SparkControlX -> {
            setOf(ATPort.ATPort1, ATPort.ATPort2, ATPort.ATPort3, ATPort.ATPort4, ATPort.ATPort5, ATPort.ATPort6)
        }
        else -> emptySet()
    }
}

/**
 * All values lie between 0 and 255, and None is 0 so an unset color stays dark. There is no else
 * branch, so adding a LedColor constant stops this from compiling until the new color gets a value
 * here.
 */
fun SparkControlLedConfig.LedColor.getLedBrightness() = when (this) {
    SparkControlLedConfig.LedColor.White -> 255
    SparkControlLedConfig.LedColor.Red -> 127
    SparkControlLedConfig.LedColor.Green -> 127
    SparkControlLedConfig.LedColor.Blue -> 96
    SparkControlLedConfig.LedColor.Yellow -> 255
    SparkControlLedConfig.LedColor.Orange -> 127
    SparkControlLedConfig.LedColor.Purple -> 96
    SparkControlLedConfig.LedColor.Coral -> 127
    SparkControlLedConfig.LedColor.Aqua -> 255
    SparkControlLedConfig.LedColor.Olive -> 154
    SparkControlLedConfig.LedColor.None -> 0
}

/**
 * 將 FootSwitchEvent 轉換為 CommandSwitchId
 *
 * @param this FootSwitchEvent 來源事件
 * @return CommandSwitchId 對應的 Command Switch ID
 */
fun FootSwitchEvent.toCommandSwitchId(): CommandSwitchId {
    // Each event subtype maps to the switch id of the same name. There is no else branch, so a new
    // event subtype must be added here before this compiles.
    return when (this) {
        is FootSwitchEvent.Switch1 -> CommandSwitchId.Switch1
        is FootSwitchEvent.Switch2 -> CommandSwitchId.Switch2
        is FootSwitchEvent.Switch3 -> CommandSwitchId.Switch3
        is FootSwitchEvent.Switch4 -> CommandSwitchId.Switch4
        is FootSwitchEvent.SwitchA -> CommandSwitchId.SwitchA
        is FootSwitchEvent.SwitchB -> CommandSwitchId.SwitchB
    }
}

/**
 * 將 SparkControlLedConfig.LedColor 轉換為 AlmeLiaPeripheral.MultiLEDCommand.LEDColor
 *
 * @param this SparkControlLedConfig.LedColor 來源顏色
 * @return AlmeLiaPeripheral.MultiLEDCommand.LEDColor 對應的 RGB 顏色值
 */
fun SparkControlLedConfig.LedColor.toAlmeLiaLedColor(): AlmeLiaPeripheral.MultiLEDCommand.LEDColor {
    // Each color is a packed 0xRRGGBB value, for example Red is 0xFF0000. None uses the library's
    // BLACK constant instead of a literal.
    return when (this) {
        SparkControlLedConfig.LedColor.White -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0xFFFFFF)
        SparkControlLedConfig.LedColor.Red -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0xFF0000)
        SparkControlLedConfig.LedColor.Green -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0x00FF00)
        SparkControlLedConfig.LedColor.Blue -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0x0000FF)
        SparkControlLedConfig.LedColor.Yellow -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0xFFFF00)
        SparkControlLedConfig.LedColor.Orange -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0xFF5A00)
        SparkControlLedConfig.LedColor.Purple -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0x800080)
        SparkControlLedConfig.LedColor.Coral -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0xFF6E3C)
        SparkControlLedConfig.LedColor.Aqua -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0x00FFFF)
        SparkControlLedConfig.LedColor.Olive -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor(0x2D5A00)
        SparkControlLedConfig.LedColor.None -> AlmeLiaPeripheral.MultiLEDCommand.LEDColor.BLACK
    }
}

/**
 * Ports 1 to 6 map one-to-one onto LEDs Switch1 to Switch6. Any other port gives null, so callers
 * must handle a port with no LED.
 */
fun ATPort.toAlmeLiaLed(): AlmeLiaPeripheral.MultiLEDCommand.LED? {
    return when (this) {
        ATPort.ATPort1 -> AlmeLiaPeripheral.MultiLEDCommand.LED.Switch1
        ATPort.ATPort2 -> AlmeLiaPeripheral.MultiLEDCommand.LED.Switch2
        ATPort.ATPort3 -> AlmeLiaPeripheral.MultiLEDCommand.LED.Switch3
        ATPort.ATPort4 -> AlmeLiaPeripheral.MultiLEDCommand.LED.Switch4
        ATPort.ATPort5 -> AlmeLiaPeripheral.MultiLEDCommand.LED.Switch5
        ATPort.ATPort6 -> AlmeLiaPeripheral.MultiLEDCommand.LED.Switch6
        else -> null
    }
}
