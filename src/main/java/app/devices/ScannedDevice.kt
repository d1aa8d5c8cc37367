/*
 * Wraps one found FootSwitch as a list item; data-class equality compares the wrapped footSwitch.
 */
package app.devices

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import app.multitype.DiffItem

data class ScannedDevice(val footSwitch: FootSwitch) : DiffItem<ScannedDevice>
