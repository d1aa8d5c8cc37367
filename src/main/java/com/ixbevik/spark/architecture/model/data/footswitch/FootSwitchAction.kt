package com.ixbevik.spark.architecture.model.data.footswitch

/**
 * Enum class representing different actions that can be taken with a foot switch controller.
 *
 * @property Down Represents the action when the foot switch is pressed down.
 * @property Up Represents the action when the foot switch is released and comes back up.
 * @property Hold Represents the action when the foot switch is held down.
 * @property HoldToTrigger Represents the action when the foot switch is held down to trigger a function.
 * @property DoubleTap Represents the action when the foot switch is tapped twice.
 */
enum class FootSwitchAction {
    /**
     * Declaration order fixes each entry's ordinal, so reordering or inserting entries changes
     * ordinal() and the order of values().
     */
    Down,
    Up,
    Hold,
    HoldToTrigger,
    DoubleTap
}
