/*
 * Holds the fixed set of actions that a foot switch profile option can produce.
 */
package com.ixbevik.spark.architecture.view.widget.tone

object FootSwitchProfileOptionPopup {

    enum class Action {
        DeviceDetail,
        Rename,
        SaveProfile,
        SaveAsNew,
        Delete,
        Cancel
    }

}
