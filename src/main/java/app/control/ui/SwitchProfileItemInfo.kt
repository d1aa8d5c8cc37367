/*
 * Holds one foot-switch profile row, with its selection, empty and display flags and the amp type,
 * for a diffing list; it declares no comparison overrides.
 */
package app.control.ui

import app.multitype.DiffItem

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.ble.JamUpConst

data class SwitchProfileItemInfo(
    val profile: FootSwitchProfile,
    val isSelected: Boolean,
    val isEmpty: Boolean,
    val showCurrentText: Boolean,
    val showOption: Boolean,
    val sparkType: JamUpConst.SparkType
) : DiffItem<SwitchProfileItemInfo>
