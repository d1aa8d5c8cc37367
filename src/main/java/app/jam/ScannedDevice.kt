package app.jam

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch

/**
 * Data class representing a scanned physical device.
 */
data class ScannedDevice(
    val footSwitch: FootSwitch,
) : DiffItem<ScannedDevice>
