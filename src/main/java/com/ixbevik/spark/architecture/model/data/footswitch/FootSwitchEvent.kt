/*
 * Represents a foot switch event as a sealed hierarchy with six variants, each carrying the action
 * taken and the switch it belongs to, typed as a DiffItem of the same hierarchy.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import app.multitype.DiffItem

/**
 * Each variant overrides both properties as data-class fields, so equality compares the variant
 * type as well as the action and switch.
 */
sealed class FootSwitchEvent(open val action: FootSwitchAction, open val footSwitch: FootSwitch) : DiffItem<FootSwitchEvent> {

    data class Switch1(override val action: FootSwitchAction, override val footSwitch: FootSwitch): FootSwitchEvent(action, footSwitch)
    data class Switch2(override val action: FootSwitchAction, override val footSwitch: FootSwitch): FootSwitchEvent(action, footSwitch)
    data class Switch3(override val action: FootSwitchAction, override val footSwitch: FootSwitch): FootSwitchEvent(action, footSwitch)
    data class Switch4(override val action: FootSwitchAction, override val footSwitch: FootSwitch): FootSwitchEvent(action, footSwitch)
    data class SwitchA(override val action: FootSwitchAction, override val footSwitch: FootSwitch): FootSwitchEvent(action, footSwitch)
    data class SwitchB(override val action: FootSwitchAction, override val footSwitch: FootSwitch): FootSwitchEvent(action, footSwitch)
}
